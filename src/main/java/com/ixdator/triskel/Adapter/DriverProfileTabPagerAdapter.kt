/*
 * Supplies the pages and tab titles of the driver profile pager, with five pages when
 * commuterStatus is 1 and four pages otherwise. getCount, getPageTitle and getItem all branch on
 * the same flag, so the page count, the title array and the fragment mapping must stay in step.
 * With five pages, the commuter page sits at index 1 and the rating, bio and eco pages shift one
 * place later. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT means only the visible page reaches the
 * resumed state.
 */
package com.ixdator.triskel.Adapter

import android.content.Context
import android.util.Log

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.DriverProfileBioFragment
import com.ixdator.triskel.Fragments.DriverProfileCommuterFragment
import com.ixdator.triskel.Fragments.DriverProfileEcoFragment
import com.ixdator.triskel.Fragments.DriverProfileRIdeFragment
import com.ixdator.triskel.Fragments.DriverProfileRatingFragment
import com.ixdator.triskel.R

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class DriverProfileTabPagerAdapter(
    private val mContext: Context,
    fm: FragmentManager,
    var commuterStatus: Int,
    var bookingId : Int,
    var type : Int,
    var tableStatus_value : String
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Titles for the five-page layout, in the same order as getItem's mapping when commuterStatus
     * is 1. tab_text_5 at index 1 labels the commuter page.
     */
    private val TAB_TITLES = intArrayOf(
        R.string.tab_text_1,
        R.string.tab_text_5,
        R.string.tab_text_2,
        R.string.tab_text_3,
        R.string.tab_text_4
    )

    /**
     * Titles for the four-page layout, which is the five-page order without tab_text_5.
     */
    private val TAB_TITLES_4 = intArrayOf(
        R.string.tab_text_1,
        R.string.tab_text_2,
        R.string.tab_text_3,
        R.string.tab_text_4

    )


    /**
     * bookingId, type and tableStatus_value are passed only to the ride fragment, and every other
     * page is built with no arguments. Any position not matched by the when falls back to the ride
     * page.
     */
    override fun getItem(position: Int): Fragment {
        // getItem is called to instantiate the fragment for the given page.
        if (commuterStatus == 1){
            when(position) {
                0 -> {Log.e("servicecallchecking","DriverProfileRIdeFragment");return DriverProfileRIdeFragment(bookingId,type,tableStatus_value)}
                1 -> {Log.e("servicecallchecking","DriverProfileRatingFragment");return DriverProfileCommuterFragment()}
                2 -> return DriverProfileRatingFragment()
                3 -> return DriverProfileBioFragment()
                4 -> return DriverProfileEcoFragment()
            }
            return DriverProfileRIdeFragment(bookingId,type,tableStatus_value)
        }else{
            when(position) {
                0 -> {Log.e("servicecallchecking","DriverProfileRIdeFragment");return DriverProfileRIdeFragment(bookingId,type,tableStatus_value)}
                1 -> return DriverProfileRatingFragment()
                2 -> return DriverProfileBioFragment()
                3 -> return DriverProfileEcoFragment()
            }
            return DriverProfileRIdeFragment(bookingId,type,tableStatus_value)
        }

    }

    /**
     * The position indexes the title array directly, so a position at or past the array's length
     * throws. This is why getCount must return exactly that array's size.
     */
    override fun getPageTitle(position: Int): CharSequence? {
        if (commuterStatus == 1){
            return mContext.resources.getString(TAB_TITLES[position])
        }else{
            return mContext.resources.getString(TAB_TITLES_4[position])
        }
    }

    /**
     * Any value of commuterStatus other than 1, including 0, gives the four-page layout.
     */
    override fun getCount(): Int {
        if(commuterStatus == 1){
            return 5
        }else{
            return 4
        }
    }
}
