/*
 * Shows a two-page tabbed screen of rides, with the tab colors picked from the transportation type
 * saved in shared preferences. The hosting HomeActivity and the starting tab are captured at
 * construction or attach. onCreateView then builds a ViewPager whose nested adapter holds the
 * Rides and Offered rides pages in the order they are added. It links the TabLayout to that pager
 * and sets the activity title.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Fragments.OfferedRidesFragment
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout

/**
 * The framework uses the no-argument constructor when it recreates the fragment, so the state it
 * needs comes back through the arguments Bundle and onAttach.
 */
class YourRidesFragmentBoat() : Fragment() {
    lateinit var homeActivity: HomeActivity
    var selectedTab: Int = 0

    constructor(homeActivity: HomeActivity, selectedTab: Int) : this() {
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putInt("selectedTab", selectedTab) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) homeActivity = context
        // If arguments exist but lack the key, getInt yields 0, which opens the first page; with
        // no arguments the field keeps its current value.
        selectedTab = arguments?.getInt("selectedTab") ?: selectedTab
    }

    var transportationId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_your_rides, container, false)

        val viewPager = root.findViewById<View>(R.id.view_pager_home) as ViewPager
        val tabLayout = root.findViewById<View>(R.id.tab_layout_tabs) as TabLayout

        transportationId = commonFunction().getSharedPreferences(
            context!!, "transportation_type_id"
        )

        val fragmentManager = childFragmentManager
        // Pages go into childFragmentManager, so they belong to this fragment rather than to the
        // activity.
        val pagerAdapter = MyViewPagerAdapter(fragmentManager)
        pagerAdapter.addFragment(RidesFragmentBoat(), "Rides")
        pagerAdapter.addFragment(OfferedRidesFragment(), "Offered rides")


        viewPager.adapter = pagerAdapter
        // Tab 2 opens the offered rides page
        if (selectedTab == 2)
            viewPager.currentItem = 1
        else
            viewPager.currentItem = 0

        // The tabs are built from the adapter's page titles, so this must run after the adapter is
        // set.
        tabLayout.setupWithViewPager(viewPager)

        // A value of "1" gets green, any other stored value gets blue, and a missing value also
        // falls back to green.
        if (transportationId != null) {
            if (transportationId.equals("1")) {

                tabLayout.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3BD391")
                )
                tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.green))


            } else {
                tabLayout.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3597EC")
                )
                tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.boat_blue_text))
            }

        } else {
            tabLayout.setTabTextColors(
                Color.parseColor("#8D8D8D"),
                Color.parseColor("#3BD391")
            )
            tabLayout.setSelectedTabIndicatorColor(resources.getColor(R.color.green))
        }

        homeActivity.tvTitle?.setText("Your Rides")

        return root
    }

    /**
     * Page index matches the order of addFragment calls, and only the visible page is resumed.
     */
    class MyViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()

        /**
         * Returns the same instances that were added rather than creating new pages.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Fragments and titles are appended together so that a position indexes both lists alike.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

}
