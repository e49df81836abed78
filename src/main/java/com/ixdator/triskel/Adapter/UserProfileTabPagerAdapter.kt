package com.ixdator.triskel.Adapter

import android.content.Context

import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.HistoryTabFragment
import com.ixdator.triskel.Fragments.UserProfileDetailsFragment
import com.ixdator.triskel.Fragments.UserProfileEcoFragment
import com.ixdator.triskel.Fragments.UserProfilePreferencesFragment
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.R

/**
 * Four profile tabs. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT resumes only the visible page, and
 * responseData goes only to the details and preferences pages.
 */
class UserProfileTabPagerAdapter(
    private val mContext: Context,
    fm: FragmentManager,
    val responseData: UserProfileModel
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    // on below line we are creating a method for
    // getting fragment for each tab item.
    override fun getItem(position: Int): Fragment {
        // Cases are matched by value, so the order they are written in does not matter. Position 2
        // is history and 3 is eco, which must match the order of TAB_TITLES.
        return when (position) {
            0-> {
                UserProfileDetailsFragment(responseData)
            }
            1-> {
                UserProfilePreferencesFragment(responseData)
            }
            3-> {
                UserProfileEcoFragment()
            }
            2-> {
                HistoryTabFragment()
            }

            else -> {
                // default fragment for any other position.

                UserProfileDetailsFragment(responseData)
            }
        }
    }

    // on below line we are returning the page title from the tab titles array.
    override fun getPageTitle(position: Int): CharSequence? {
        // Indexes TAB_TITLES directly, which is valid only for positions 0 to 3.
        return mContext.resources.getString(TAB_TITLES[position])
    }

    // on below line we are returning
    // the number of tabs.
    override fun getCount(): Int {
        // Must equal the size of TAB_TITLES and the number of positions handled in getItem.
        return 4
    }

    companion object {

        /**
         * Entry i is the title of the page at position i.
         */
        @StringRes
        private val TAB_TITLES = intArrayOf(
            R.string.user_profile_tab_1,
            R.string.user_profile_tab_2,
            R.string.user_profile_tab_3,
            R.string.user_profile_tab_4
        )

    }
}
