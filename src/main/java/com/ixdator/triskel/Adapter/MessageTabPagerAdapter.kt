package com.ixdator.triskel.Adapter

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

import com.ixdator.triskel.Fragments.ContactsFragment
import com.ixdator.triskel.Fragments.MessagesFragment
import com.ixdator.triskel.R

class MessageTabPagerAdapter(
    private val mContext: Context,
    fm: FragmentManager
) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * Order must match TAB_TITLES; getCount keeps positions at 0 and 1.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                MessagesFragment()
            }
            1 -> {
                ContactsFragment()
            }
            else -> {
                MessagesFragment()
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        // A position past 1 would throw here.
        return mContext.resources.getString(TAB_TITLES[position])
    }

    override fun getCount(): Int {
        return 2
    }


    companion object {
        private val TAB_TITLES = intArrayOf(R.string.Message_tab_1, R.string.Message_tab_2)
    }
}
