/*
 * Supplies four driver-profile tabs to a ViewPager, building a different fragment class for each
 * position and taking titles from TAB_TITLES_4. Only the position 0 fragment receives the booking
 * id, type and table status given to the constructor. With BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT,
 * only the visible tab reaches the resumed state.
 */
package com.ixdator.triskel.boat.adapter

import android.content.Context
import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.fragments.DriverProfileBioFragmentBoat
import com.ixdator.triskel.boat.fragments.DriverProfileEcoFragmentBoat
import com.ixdator.triskel.boat.fragments.DriverProfileRIdeFragmentBoat
import com.ixdator.triskel.boat.fragments.DriverProfileRatingFragmentBoat

/**
 * A [FragmentPagerAdapter] that returns a fragment corresponding to
 * one of the sections/tabs/pages.
 */
class DriverProfileTabPagerAdapterBoat(
    private val mContext: Context,
    fm: FragmentManager,
    var commuterStatus: Int,
    var bookingId: Int?,
    var type_value: Int?,
    var tableStatus_value: String?
) : FragmentPagerAdapter(fm,
    BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT
) {

    /**
     * Its order must match the getItem positions, and its size of four must match getCount,
     * because getPageTitle indexes it directly by position.
     */
    private val TAB_TITLES_4 = intArrayOf(
        R.string.tab_text_1,
        R.string.tab_text_2,
        R.string.tab_text_3,
        R.string.tab_text_4
    )

    /**
     * FragmentPagerAdapter calls this only when the FragmentManager holds no fragment for the
     * position yet, and each call builds a new instance.
     */
    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                // Logs at error level each time the position 0 fragment is created.
                Log.e("servicecallchecking", "DriverProfileRIdeFragment")
                return DriverProfileRIdeFragmentBoat(
                    bookingId,
                    type_value,
                    tableStatus_value
                )
            }
            1 -> {
                return DriverProfileRatingFragmentBoat()
            }
            2 -> {
                return DriverProfileBioFragmentBoat()
            }
            3 -> {
                return DriverProfileEcoFragmentBoat()
            }
            else -> {
                return DriverProfileRIdeFragmentBoat(
                    bookingId,
                    type_value,
                    tableStatus_value
                )
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return mContext.resources.getString(TAB_TITLES_4[position])
    }

    /**
     * Fixed at four, so positions 0 to 3 map to the first four branches of getItem.
     */
    override fun getCount(): Int {
        return 4
    }
}
