/*
 * Builds a two-page history screen whose tab colours follow the stored transportation type.
 * onCreateView inflates the layout, reads the type from shared preferences, fills a pager adapter
 * with two child fragments and their titles, and binds the tab strip to the pager. The nested
 * adapter keeps fragments and titles in two parallel lists, so one index reaches both a page and
 * its tab label.
 */
package com.ixdator.triskel.Fragments

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout

class HistoryTabFragment : Fragment() {
/**
 * Reassigned on every onCreateView from the shared preference "transportation_type_id" before the
 * tab colours are chosen.
 */
var transportationId:String? = null

    /**
     * With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT only the visible page reaches RESUMED, and the
     * other pages stop at STARTED.
     */
    class MyViewPagerAdapter(manager: FragmentManager) : FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * Parallel to titleList: addFragment is the only writer of both, so their sizes always
         * match and getPageTitle can use the same position as getItem.
         */
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> = ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Call order sets tab order, so the first call becomes tab 0; pages have to be added
         * before the adapter is set on the pager.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_history_layout, container, false)
        val viewPager: ViewPager = view.findViewById(R.id.view_pager_history)
        val tabLayout: TabLayout = view.findViewById(R.id.tab_layout_history)
        transportationId = commonFunction().getSharedPreferences(context!!,"transportation_type_id")

        // childFragmentManager nests the page fragments under this fragment's lifecycle.
        val adapter = MyViewPagerAdapter(childFragmentManager)
        adapter.addFragment(PassengerChargesFragment(), "Driver Reimbursement")
        adapter.addFragment(DriverIncomeFragment(), "Driver income")

        viewPager.setAdapter(adapter)
        // Creates one tab per adapter page, labelled by getPageTitle, so tab text comes from the
        // titles given to addFragment.
        tabLayout.setupWithViewPager(viewPager)

        // The first colour is for unselected tabs and the second for the selected one; the branch
        // below sets the selected colour and the indicator again.
        tabLayout.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"))
            // Transportation type "1" (or unknown) uses the green theme, any other type the blue one
            if(transportationId!=null){
                // The comparison is exact, so "2", "01" or " 1" all take the blue branch.
                if (transportationId.equals("1")){
                    tabLayout.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"))
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.green))
                }
                else{
                    tabLayout.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3597EC"))
                    tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.boat_blue_text))
                }
            }
            else{
                tabLayout.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"))
                tabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(context!!, R.color.green))
            }





        return view
    }
}
