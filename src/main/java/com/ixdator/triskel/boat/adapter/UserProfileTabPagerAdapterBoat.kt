/*
 * Feeds the profile screen's tab pager with four fragments: details, preferences, history and eco.
 * Titles come from TAB_TITLES in the same position order. getCount returns a fixed 4, so the pager
 * asks only for positions 0 to 3. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible tab
 * resumed.
 */
package com.ixdator.triskel.boat.adapter

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.HistoryTabFragment
import com.ixdator.triskel.Fragments.UserProfileDetailsFragment
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.fragments.UserProfileDetailsFragmentBoat
import com.ixdator.triskel.boat.fragments.UserProfileEcoFragmentBoat
import com.ixdator.triskel.boat.fragments.UserProfilePreferencesFragmentBoat

class UserProfileTabPagerAdapterBoat(private val mContext: Context, fm: FragmentManager, val responseData: UserProfileModel) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    /**
     * Positions 0 and 1 receive the loaded profile model. The history and eco fragments take no
     * arguments.
     */
    override fun getItem(position: Int): Fragment {
        return when (position){
            0->
                UserProfileDetailsFragmentBoat(responseData)
            1->
                UserProfilePreferencesFragmentBoat(responseData)
            2->
                HistoryTabFragment()
            3->
                UserProfileEcoFragmentBoat()
            else-> {
                return UserProfileDetailsFragment(responseData)
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // The position indexes TAB_TITLES directly, so this array and getCount must stay the same
        // length.
        return mContext.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 4
    }

    companion object {
        @StringRes
        private val TAB_TITLES = intArrayOf(
            R.string.user_profile_tab_1,R.string.user_profile_tab_2_boat,R.string.user_profile_tab_3, R.string.user_profile_tab_4
        )
    }
}
