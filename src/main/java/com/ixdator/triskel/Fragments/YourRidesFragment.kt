/*
 * Shows the user's rides as two tabs in a ViewPager, "Your bookings" and "Offered rides", and
 * shows a badge with the offered-ride count. selectedTab comes from the arguments, and the value 2
 * opens the second tab. The tab colours depend on the stored "transportation_type_id" preference.
 * The badge is refreshed from the "offered_ride_counter_value" preference in onResume. It is also
 * refreshed through CallBackInterface: getUnreadNotificationCount requests the counter with result
 * code 112, and handleResponse reads "offered_ride_counter" from that reply.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.Nullable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.google.android.material.tabs.TabLayout
import org.json.JSONException
import org.json.JSONObject

class YourRidesFragment() : Fragment(), CallBackInterface {
    lateinit var homeActivity: HomeActivity
    var selectedTab: Int = 0

    /**
     * Same argument pattern as the no-argument path: selectedTab lives in the arguments so it
     * survives recreation.
     */
    constructor(homeActivity: HomeActivity, selectedTab: Int) : this() {
        this.homeActivity = homeActivity
        arguments = Bundle().apply { putInt("selectedTab", selectedTab) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) homeActivity = context
        // getInt returns 0 for a missing key, so the fallback only applies when there are no
        // arguments at all.
        selectedTab = arguments?.getInt("selectedTab") ?: selectedTab
    }

    var tabs: TabLayout? = null
    var tvOfferedRideCount: TextView? = null
    var notification_count: String? = null
    var transportationId: String? = null

    /**
     * Only result code 112, the code used by getUnreadNotificationCount, is handled; a reply
     * without "success" or "offered_ride_counter" makes getString throw JSONException.
     */
    @Throws(JSONException::class)
    override fun <T> handleResponse(response: T, resultCode: Int) {

        if (resultCode == 112) {
            val jsonObject = JSONObject(response.toString())
            if (jsonObject.getString("success") == "1") {
                notification_count = jsonObject.getString("offered_ride_counter")

                commonFunction().PrintLog("offered_ride_counter_your",notification_count!!)
                // A counter of "0" or an empty one hides the badge, as in onResume.
                if (notification_count == "0" || notification_count.isNullOrEmpty()) {
                    tvOfferedRideCount?.visibility = View.GONE
                } else {
                    tvOfferedRideCount?.visibility = View.VISIBLE
                    tvOfferedRideCount?.text = notification_count
                }

            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // Both !! throw if the fragment is detached or the error carries no message.
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().PrintLog("handleError","handleError")
    }

    @Nullable
    override fun onCreateView(
        inflater: LayoutInflater,
        @Nullable container: ViewGroup?,
        @Nullable savedInstanceState: Bundle?
    ): View? {
        val view: View =
            inflater.inflate(R.layout.fragment_your_rides, container, false)
        val viewPager = view.findViewById<ViewPager>(R.id.view_pager_home)
        tabs = view.findViewById(R.id.tab_layout_tabs)
        tvOfferedRideCount = view.findViewById(R.id.tv_offered_ride_count)
        transportationId = commonFunction().getSharedPreferences(
            context!!,
            "transportation_type_id"
        )

        val adapter =
            YourRidesFragment.MyViewPagerAdapter(childFragmentManager)
        adapter.addFragment(RidesFragment(), "Your bookings")
        adapter.addFragment(OfferedRidesFragment(), "Offered rides")
        viewPager.adapter = adapter
        // For example, selectedTab 2 selects index 1 ("Offered rides"); 0, 1 or any other value
        // selects "Your bookings".
        if (selectedTab == 2) {
            viewPager.setCurrentItem(1)
        } else {
            viewPager.currentItem = 0
        }
        // Called after the adapter is set, so the tabs take their labels from getPageTitle.
        tabs?.setupWithViewPager(viewPager)

        // A value of "1" or no value gives green colours; any other stored value gives blue.
        if (transportationId != null) {
            if (transportationId == "1") {
                tabs?.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3BD391")
                )
                tabs?.setSelectedTabIndicatorColor(resources.getColor(R.color.green))
            } else {
                tabs?.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3597EC")
                )
                tabs?.setSelectedTabIndicatorColor(resources.getColor(R.color.boat_blue_text))
            }
        } else {
            tabs?.setTabTextColors(
                Color.parseColor("#8D8D8D"),
                Color.parseColor("#3BD391")
            )
            tabs?.setSelectedTabIndicatorColor(resources.getColor(R.color.green))
        }



        homeActivity.tvTitle?.text = "Your Rides"
        return view
    }

    override fun onResume() {
        notification_count = commonFunction().getSharedPreferences(
            activity!!,
            "offered_ride_counter_value"
        )
        // The badge is hidden for "0", an empty string or a missing preference.
        if (notification_count == "0" || notification_count.isNullOrEmpty()) {
            tvOfferedRideCount?.visibility = View.GONE
        } else {
            tvOfferedRideCount?.visibility = View.VISIBLE
            tvOfferedRideCount?.text = notification_count
        }
        super.onResume()
    }

    /**
     * Holds pages and titles in two parallel lists, which addFragment keeps index-aligned. With
     * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page reaches the resumed state.
     */
    class MyViewPagerAdapter(manager: FragmentManager) :
        FragmentPagerAdapter(manager, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
        private val fragmentList: MutableList<Fragment> = ArrayList()
        private val titleList: MutableList<String> =
            ArrayList()

        override fun getItem(position: Int): Fragment {
            return fragmentList[position]
        }

        override fun getCount(): Int {
            return fragmentList.size
        }

        /**
         * Positions follow insertion order, so the first added page is index 0.
         */
        fun addFragment(fragment: Fragment, title: String) {
            fragmentList.add(fragment)
            titleList.add(title)
        }

        override fun getPageTitle(position: Int): CharSequence? {
            return titleList[position]
        }
    }

    /**
     * Passes this fragment as the callback with request code 112, so the reply lands in
     * handleResponse and updates the badge.
     */
    fun getUnreadNotificationCount() {
        ApiCall.getInstance(
            this,
            activity
        ).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .message_counter(), 112
        )

    }
}
