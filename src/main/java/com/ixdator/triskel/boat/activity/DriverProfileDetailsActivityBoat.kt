/*
 * Shows a driver's profile for a ride passed in through the intent, and fills in the profile views
 * and tab pager only after the server returns the ride details. onCreate reads the Ride extra and
 * the "driver_ride_id" shared preference, sets fixed request values, then calls callService. The
 * result comes back to handleResponse under code 100, which stores the commuter flag and, on
 * success, calls setProfile and saves the driver's user id. setProfile needs commuter_status to be
 * set first, and the book button passes the same Ride and commuter flag on to the booking screen.
 */
package com.ixdator.triskel.boat.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ConfirmBookingActivityBoat
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.DriverProfileTabPagerAdapterBoat
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

/**
 * Acts as its own CallBackInterface, so ApiCall delivers results and errors back here, told apart
 * by the request code.
 */
class DriverProfileDetailsActivityBoat : AppCompatActivity(), CallBackInterface {
    var type: Int? = null
    var ride_id: Int? = null
    var table_status: String? = null
    var booking_id: Int? = null
    var driverId = 0
    var myRide: Ride? = null
    var tvTitle: TextView? = null
    var container: LinearLayout? = null
    var imvDriverProfileImage: ImageView? = null
    var tvDriverEchoPint: TextView? = null
    var rbDriverRating: RatingBar? = null
    var tvDriverEchoLevelPercentage: TextView? = null
    var tabs: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Stays null until the first response arrives; setProfile unwraps it with !!, and the book
     * button may forward null if tapped before then.
     */
    var commuter_status: Int? = null
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        when (resultCode) {
            // Matches the request code sent in callService; results under any other code are
            // ignored.
            100 -> {
                System.out.println("Commuter Result" + Gson().toJson(response))
                val commonModel: DriverRideRouteDetailsModel =
                    response as DriverRideRouteDetailsModel
                // Set before the success check, so even an unsuccessful response updates the flag
                // the book button forwards.
                commuter_status = commonModel.commuter
                // A null success, or any value other than 1, skips setProfile, which leaves the
                // profile views and tabs empty.
                if (commonModel.success != null && commonModel.success == 1) {
                    setProfile()
                    driverId = commonModel.userDetails.userId
                    commonFunction().setSharedPreferences(
                        this@DriverProfileDetailsActivityBoat, "driver_user_id", commonModel.userDetails.userId.toString()
                    )

                }
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // The !! throws if the Throwable carries no message.
        commonFunction().toast(this@DriverProfileDetailsActivityBoat, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(this@DriverProfileDetailsActivityBoat, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_profile_details_boat)
        // A non-null cast, so opening this screen without a Ride under "driver_profile_data"
        // throws.
        myRide = intent.getSerializableExtra("driver_profile_data") as Ride
        System.out.println("myd=RideData:" + Gson().toJson(myRide))
        tvTitle = findViewById<View?>(R.id.tv_header) as TextView?
        tvTitle?.setText(myRide?.userFirstName + " " + myRide?.userLastName)
        val close = findViewById<View>(R.id.close_profile) as ImageView
        val back = findViewById<View>(R.id.booking_back_arrow) as ImageView
        if (close != null) {
            close.setOnClickListener {
                finish()
            }
        }
        if (back != null) {
            back.setOnClickListener {
                onBackPressed()
            }
        }
        // An earlier screen must have stored "driver_ride_id": a missing value throws at !!, and
        // non-numeric text throws NumberFormatException.
        ride_id = Integer.parseInt(
            commonFunction().getSharedPreferences(
                this, "driver_ride_id"
            )!!
        )
        // These fixed request values are sent to ride_detail and are also passed to the pager
        // adapter in setProfile.
        type = 1
        booking_id = 0
        table_status = ""
        callService()
        // The book listener is attached right after the request is sent, so it can fire before any
        // response has arrived.
        clcickEvents()
    }

    /**
     * Everything shown here comes from myRide, taken from the intent; only commuter_status comes
     * from the server response.
     */
    fun setProfile() {
        imvDriverProfileImage =
            findViewById<View>(R.id.imv_driver_details_profile_image) as ImageView?
        tvDriverEchoPint =
            findViewById<View>(R.id.tv_driver_echo_points) as TextView?
        rbDriverRating = findViewById<View>(R.id.rb_driver_rating_bar) as RatingBar?
        rbDriverRating!!.layoutParams =
            LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        tvDriverEchoLevelPercentage =
            findViewById<View>(R.id.tv_driver_echo_level_percentage) as TextView?
        Glide.with(this)
            .load(myRide?.userProfileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(imvDriverProfileImage!!)


        if (tvDriverEchoPint != null) tvDriverEchoPint!!.setText((myRide?.userEcoLevel).toString())

        // An exact zero prints "(0%)" rather than "(0.0%)"; other values print as stored, for
        // example 42.5 gives "(42.5%)".
        if (myRide?.ecoPercentage == 0.0F) {
            if (tvDriverEchoLevelPercentage != null) tvDriverEchoLevelPercentage!!.setText("Echo Level ${myRide?.userEcoLevel}(0%)")
        } else {
            if (tvDriverEchoLevelPercentage != null) tvDriverEchoLevelPercentage!!.setText("Echo Level ${myRide?.userEcoLevel}(${myRide?.ecoPercentage}%)")
        }

        if (rbDriverRating != null) {
            // The !! throws if the ride has no userRating.
            rbDriverRating!!.setRating(myRide?.userRating!!.toFloat())
        }
        var progressBar = findViewById<View>(R.id.progressBar) as ProgressBar

        // toInt truncates, so an ecoPercentage of 42.9 gives progress 42; a null ecoPercentage
        // throws at !!.
        if (progressBar != null) progressBar.setProgress(myRide?.ecoPercentage!!.toInt())


        // commuter_status!! depends on handleResponse assigning it before this call.
        val pagerAdapter = DriverProfileTabPagerAdapterBoat(
            this, supportFragmentManager, commuter_status!!,booking_id,type,table_status
        )
        container = findViewById<View>(R.id.fragment_container) as LinearLayout?
        viewPager = findViewById<View>(R.id.view_pager) as ViewPager
        viewPager?.setAdapter(pagerAdapter)
        tabs = findViewById<View>(R.id.tabs) as TabLayout
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_1))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_2))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_3))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_4))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_5))
        tabs?.setTabTextColors(
            Color.parseColor("#8D8D8D"),
            Color.parseColor("#3597EC"),
        )
        tabs?.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.boat_blue_text)) // Set a color for your tab indicator

        // Links the tab strip to the pager, so choosing a tab switches the page and swiping a page
        // moves the selected tab.
        tabs?.setupWithViewPager(viewPager)

    }

    fun clcickEvents() {
        findViewById<Button>(R.id.profile_book_button).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                val intent =
                    Intent(this@DriverProfileDetailsActivityBoat, ConfirmBookingActivityBoat::class.java)
                // Ride goes into the intent as a Serializable extra, the same key this screen
                // reads in onCreate.
                intent.putExtra("driver_profile_data", myRide)
                intent.putExtra("commuter_status", commuter_status)
                startActivity(intent)
            }
        })
    }

    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }

    fun callService() {
        // Code 100 routes the result to the matching branch of handleResponse, and the !! calls
        // need onCreate to have set all four fields first.
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).ride_detail(
                type!!,
                booking_id!!,
                ride_id!!,
                table_status!!
            ), 100
        )
    }
}
