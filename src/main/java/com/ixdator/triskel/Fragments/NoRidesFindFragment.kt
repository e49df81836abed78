/*
 * Builds a two-tab screen in which a TabLayout drives a ViewPager. setTabFragments adds the two
 * tabs and backs the pager with a TabAdapter that uses the child fragment manager and the tab
 * count. It then connects listeners in both directions so that swipes and tab taps stay in step.
 * MyViewPagerAdapter is a list-backed pager adapter whose pages and titles are added through
 * addFragment.
 */
package com.ixdator.triskel.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager

import com.ixdator.triskel.Adapter.TabAdapter
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class NoRidesFindFragment : Fragment()
{

    var rcvYourRideList: RecyclerView? = null

    var viewPager: ViewPager? = null
    var tabLayout: TabLayout? = null


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        val rootView = inflater.inflate(R.layout.no_rides_find_fragment, container, false)
        viewPager = rootView.findViewById(R.id.view_pager_rides)
        tabLayout = rootView.findViewById(R.id.tab_layout_rides)
        // Runs right after the views are looked up; setTabFragments dereferences both fields with
        // !!, so it throws if the layout lacks either id.
        setTabFragments(rootView)

        return rootView
    }

    fun setTabFragments(view: View)
    {
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Toolkit(Parent)"))
        tabLayout!!.addTab(tabLayout!!.newTab().setText("Toolkit(PO)"))
        // Fill gravity stretches the two tabs across the full width.
        tabLayout!!.tabGravity = TabLayout.GRAVITY_FILL
        // The tab count passed in is the two tabs added just above. The adapter uses this
        // fragment's child fragment manager.
        val adaptor =
            TabAdapter(activity!!, childFragmentManager, tabLayout!!.tabCount)
        // The posted runnable assigns the same adapter again after the current message has been
        // handled, and it checks for null first.
        viewPager?.post(Runnable {
            if (viewPager != null) {
                viewPager!!.adapter = adaptor
            }
        })
        viewPager!!.adapter = adaptor
        // A swipe to another page selects the matching tab.
        viewPager!!.addOnPageChangeListener(TabLayout.TabLayoutOnPageChangeListener(tabLayout))
        tabLayout!!.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                // A tab tap moves the pager to the page at the same position.
                viewPager!!.currentItem = tab.position
            }

            override fun onTabUnselected(tab: TabLayout.Tab) {}
            override fun onTabReselected(tab: TabLayout.Tab) {}
        })
    }

    /**
     * addFragment appends to both lists together, so they stay the same length and any position
     * below getCount is valid for getItem and getPageTitle.
     */
    class MyViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager)
    {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()
        override fun getItem(position: Int): Fragment
        {
            return fragmentList[position]
        }

        override fun getCount(): Int
        {
            return fragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String)
        {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence?
        {
            return titleList[position]
        }
    }

}
