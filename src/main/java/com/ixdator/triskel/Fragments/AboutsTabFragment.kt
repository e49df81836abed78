/*
 * Builds the tabbed about screen. A ViewPager, backed by an adapter that holds three prebuilt
 * pages (about content, terms, privacy), is linked to a TabLayout, which takes its labels from the
 * adapter's page titles. The fragment then sets the activity title, hides the message counter, and
 * colors the tabs by the stored transportation type. For types other than "1", it also tints the
 * activity's close button. homeActivity is passed to every page, so the constructor or onAttach
 * must have set it before onCreateView.
 */
package com.ixdator.triskel.Fragments

import com.alrotia.rxhealnew.apicall.ApiCall
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout

class AboutsTabFragment() : Fragment() {
    /**
     * Reading this before either the constructor or onAttach sets it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var homeActivity: HomeActivity

    constructor(homeActivity: HomeActivity) : this() {
        this.homeActivity = homeActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Covers recreation through the no-arg constructor; any other kind of host leaves the
        // field unset.
        if (context is HomeActivity) homeActivity = context
    }

    var transportationId: String? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_about_tabs, container, false)

        // setting up the adapter
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager_aboutus)
        val tablayout: TabLayout = view.findViewById<TabLayout>(R.id.tab_layout_about)
        transportationId =
            commonFunction().getSharedPreferences(context!!, "transportation_type_id")

        // childFragmentManager makes the pages children of this fragment, so their lifecycle
        // follows this one.
        val mMyViewPagerAdapter: MyViewPagerAdapter =
            MyViewPagerAdapter(childFragmentManager)
        // The order of the addFragment calls is the tab order: 0 about, 1 T&C, 2 privacy.
        mMyViewPagerAdapter.addFragment(AboutUsFragment(homeActivity), "About content")
        // The path is appended with no separator, so WebViewBaseUrl has to end with one.
        mMyViewPagerAdapter.addFragment(
            WebviewFragment(
                homeActivity,
                "T&C",
                ApiCall.WebViewBaseUrl + "terms-and-conditions"
            ), "T&C"
        )
        mMyViewPagerAdapter.addFragment(
            WebviewFragment(
                homeActivity,
                "Privacy policy",
                ApiCall.WebViewBaseUrl + "privacy-policy"
            ), "Privacy policy"
        )
        viewPager.adapter = mMyViewPagerAdapter
        // The adapter is assigned first, so the tabs are built from its count and page titles.
        tablayout.setupWithViewPager(viewPager)
        // Default colors are grey for unselected and green for selected; the branches below set
        // the final colors.
        tablayout.setTabTextColors(
            Color.parseColor("#8D8D8D"),
            Color.parseColor("#3BD391")
        )
        val textView = homeActivity.findViewById<TextView>(R.id.tv_activity_title)
        if (textView != null) {
            // AboutUsFragment also writes this same title view when its view is created.
            textView.setText("Your Rides")
        }
        // The non-null assertion throws NullPointerException if the activity has no counter view.
        homeActivity.txt_message_count!!.visibility = View.GONE

        // Transportation type "1" (or none) uses the green theme, others the blue one
        if (transportationId != null) {
            // For example, "1" gives selected text #3BD391 with a green indicator, while "2" gives
            // #3597EC with a blue indicator.
            if (transportationId == "1") {
                tablayout.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3BD391")
                )
                tablayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.green
                    )
                )
            } else {
                tablayout.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3597EC")
                )
                tablayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(
                        context!!,
                        R.color.boat_blue_text
                    )
                )

                // Only this blue branch tints the close button; the green branches leave its
                // existing tint.
                homeActivity.imvCloseButton!!.setColorFilter(
                    ContextCompat.getColor(
                        context!!,
                        R.color.boat_blue_text
                    )
                )
            }
        } else {
            tablayout.setTabTextColors(
                Color.parseColor("#8D8D8D"),
                Color.parseColor("#3BD391")
            )
            tablayout.setSelectedTabIndicatorColor(
                ContextCompat.getColor(
                    context!!,
                    R.color.green
                )
            )
        }

        return view
    }

    //adapter Class

    class MyViewPagerAdapter constructor(manager: FragmentManager) :
        FragmentPagerAdapter(manager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        /**
         * These parallel lists are kept aligned by addFragment, so position i indexes both.
         */
        private val fragmentList: MutableList<Fragment> =
            ArrayList()
        private val titleList: MutableList<String> =
            ArrayList()

        /**
         * Returns the instance created up front; FragmentPagerAdapter calls this only when no
         * fragment with that page's tag already exists.
         */
        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Call this only before the adapter is attached, because nothing here notifies the pager
         * of changes.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        /**
         * TabLayout reads this to label each tab.
         */
        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

}
