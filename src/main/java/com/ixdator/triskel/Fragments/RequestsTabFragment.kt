/*
 * Shows two ride-request tabs, other riders' requests and the user's own, in a ViewPager linked to
 * a TabLayout. tabSelectionValue, restored from arguments, picks the opening tab. The activity's
 * title is set to "Your Rides". Both pages are built with homeActivity and held by the nested
 * adapter.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.android.material.tabs.TabLayout

import java.util.ArrayList

class RequestsTabFragment() : Fragment() {
    lateinit var homeActivity: RequestRideActivity
    var tabSelectionValue: Int = 0

    /**
     * tabSelectionValue is also stored in arguments so it survives recreation through the no-arg
     * constructor.
     */
    constructor(homeActivity: RequestRideActivity, tabSelectionValue: Int) : this() {
        this.homeActivity = homeActivity
        this.tabSelectionValue = tabSelectionValue
        arguments = Bundle().apply { putInt("tabSelectionValue", tabSelectionValue) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
        tabSelectionValue = arguments?.getInt("tabSelectionValue") ?: tabSelectionValue
    }

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the page on screen reaches resumed, and the
     * others stop at started.
     */
    class MyViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

        /**
         * fragmentList and titleList are parallel because addFragment appends to both, so one
         * index gives a page and its tab title.
         */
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

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_your_rides, container, false)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getActivity()?.getWindow()!!.setStatusBarColor(getResources().getColor(R.color.white))
        }
        val viewPager = view.findViewById(R.id.view_pager_home) as ViewPager
        val tabLayout = view.findViewById(R.id.tab_layout_tabs) as TabLayout
        // childFragmentManager is used because the pages live inside this fragment's view.
        val adapter = MyViewPagerAdapter(childFragmentManager)
        adapter.addFragment(OtherRidesRequestFragment(homeActivity), "Ride requests")
        adapter.addFragment(MyRidesRequestFragment(homeActivity), "My ride requests")
        viewPager.adapter = adapter
        // Value 2 opens "My ride requests" at index 1; any other value, including the default 0,
        // opens "Ride requests".
        if (tabSelectionValue == 2) {
            viewPager.currentItem = 1
        } else {
            viewPager.currentItem = 0
        }

        // Called after the adapter is set so the tabs take their text from getPageTitle.
        tabLayout.setupWithViewPager(viewPager)
        // Unselected tabs use the gray and the selected tab uses the green.
        tabLayout.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"));
        var tvActivityTitle = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
       // findViewById returns null when the activity layout lacks this view, so the title is set
       // only when the view is found.
       if (tvActivityTitle != null){
           tvActivityTitle.setText("Your Rides")
       }
        return view
    }
}
