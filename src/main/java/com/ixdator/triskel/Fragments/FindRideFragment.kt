/*
 * Fills the home screen with a two-page pager, "All upcoming rides" and "Search rides", and opens
 * it on the page chosen by a selectedTab argument. The owning HomeActivity comes from the
 * constructor or from onAttach. onCreateView also changes activity-owned views: it turns the
 * message icon into a close button that finishes the activity, and it sets the title. Tab text and
 * indicator colours depend on the transportation type id kept in shared preferences.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout

class FindRideFragment() : Fragment() {
    /**
     * onCreateView reads it, so if neither the constructor nor onAttach with a HomeActivity
     * context set it, that read throws.
     */
    lateinit var homeActivity: HomeActivity
    var selectedTab: Int = 0

    /**
     * selectedTab goes into the arguments bundle rather than the field so that it survives
     * recreation; onAttach copies it back.
     */
    constructor(homeActivity: HomeActivity, selectedTab: Int) : this() {
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putInt("selectedTab", selectedTab) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) homeActivity = context
        // The field default is used only when there are no arguments at all; a bundle without the
        // key yields 0.
        selectedTab = arguments?.getInt("selectedTab") ?: selectedTab
    }

    var transportationId: String? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val v: View = inflater.inflate(R.layout.fragment_find_ride, container, false)
        val viewPager: ViewPager = v.findViewById(R.id.find_view_pager_home)
        val tabLayout: TabLayout? = v.findViewById(R.id.find_tab_layout_tabs)

        // This view belongs to the activity, so the close icon and listener remain after this
        // fragment is replaced.
        var imvMessage: ImageView = homeActivity.findViewById(R.id.imv_message)
        imvMessage.setImageResource(R.drawable.ic_close_green)
        imvMessage?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                activity?.finish()
            }
        })
        val cl: commonFunction = commonFunction()
        // The !! relies on the fragment being attached while its view is created.
        transportationId = cl.getSharedPreferences(context!!, "transportation_type_id")

        // New page fragments are built on every onCreateView and managed by the child fragment
        // manager.
        val adapter = MyViewPagerAdapter(childFragmentManager)
        adapter.addFragment(AllUpcomingRidesFragment(), "All upcoming rides")
        adapter.addFragment(FindARideFragment(homeActivity), "Search rides")
        viewPager.adapter = adapter

        // tab 2 opens on the "Search rides" page
        if (selectedTab == 2) {
            // selectedTab 2 maps to page index 1; any other value, such as 0 or 1, opens page 0.
            viewPager.currentItem = 1
        } else {
            viewPager.currentItem = 0
        }
        tabLayout?.setupWithViewPager(viewPager)

        // An id of "1" and a missing id share one colour scheme, and any other non-null id gets
        // the second.
        if (transportationId != null) {
            if (transportationId!! == "1") {
                tabLayout?.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3BD391")
                )
                tabLayout?.setSelectedTabIndicatorColor(resources.getColor(R.color.green))
            } else {
                tabLayout?.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3597EC")
                )
                tabLayout?.setSelectedTabIndicatorColor(resources.getColor(R.color.boat_blue_text))
            }
        } else {
            tabLayout?.setTabTextColors(
                Color.parseColor("#8D8D8D"),
                Color.parseColor("#3BD391")
            )
            tabLayout?.setSelectedTabIndicatorColor(resources.getColor(R.color.green))
        }

        homeActivity.tvTitle?.setText("Find a ride")

        return v

    }

    /**
     * Keeps pages and titles in two parallel lists. Only addFragment appends to them, so index n
     * of both always refers to the same page.
     */
    class MyViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, 1) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }

    }
}
