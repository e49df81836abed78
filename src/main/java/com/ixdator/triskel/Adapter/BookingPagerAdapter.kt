/*
 * Provides the booking confirmation tabs: pickup, seat number and cost fragments by position, with
 * titles from TAB_TITLES. getCount reports four pages and TAB_TITLES has four entries, while
 * getItem maps positions 0 to 2 and sends any other position to its else branch.
 */
package com.ixdator.triskel.Adapter

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.ConfirmBookingPickupkFragment
import com.ixdator.triskel.Fragments.ConfirmBookingSeatNumberFragment
import com.ixdator.triskel.Fragments.ConfrimBookingCostFragment
import com.ixdator.triskel.R

class BookingPagerAdapter(private val mContext: Context, fm: FragmentManager
) : FragmentPagerAdapter(fm) {

    /**
     * FragmentPagerAdapter calls this only when no fragment exists yet for a position; each call
     * builds a new instance. Position 3 falls to else and gets another pickup fragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> ConfirmBookingPickupkFragment()
            1 -> ConfirmBookingSeatNumberFragment()
            2 -> ConfrimBookingCostFragment(0)
            else -> ConfirmBookingPickupkFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // TAB_TITLES is indexed directly, so position must stay within 0..3, the range that
        // getCount allows.
        return mContext.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 4
    }

    companion object {
        @StringRes
        private val TAB_TITLES = intArrayOf(
            R.string.tab_text_1,
            R.string.tab_text_2,
            R.string.tab_text_3,R.string.tab_text_4
        )
    }
}
