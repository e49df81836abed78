/*
 * Supplies the pages of a FragmentPager, with NoRidesFindFragment on the second page and
 * NoRidesFragment on every other page.
 */
package com.ixdator.triskel.Adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.NoRidesFindFragment
import com.ixdator.triskel.Fragments.NoRidesFragment

class TabAdapter(private val myContext: Context, fm: FragmentManager, internal var totalTabs: Int) :
    FragmentPagerAdapter(fm) {

    /**
     * A new fragment is made on each call, and any position above 1 falls back to NoRidesFragment.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                NoRidesFragment()
            }
            1 -> {
                return NoRidesFindFragment()
            }
            else -> {
                return NoRidesFragment()
            }
        }
    }
    /**
     * The count is the one given to the constructor and is not checked against the positions
     * handled above.
     */
    override fun getCount(): Int {
        return totalTabs
    }
}
