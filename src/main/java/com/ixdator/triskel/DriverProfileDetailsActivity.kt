/*
 * Shows a driver's profile for a ride passed in the intent, but fills the profile only after a
 * ride-details request to the server succeeds. onCreate reads the Ride extra and the stored ride
 * id, then calls callService, which shows a blocking progress dialog and sends ride_detail with
 * result code 100. handleResponse, handleError and ErrorMessage each close that dialog. A
 * successful reply stores the commuter status, builds the header and tab pager, and picks which
 * verification views show. The book button forwards the ride and commuter status to
 * ConfirmBookingActivity.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileTabPagerAdapter
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import java.io.Serializable

class DriverProfileDetailsActivity : AppCompatActivity(),CallBackInterface {
    /**
     * Ride from the "driver_profile_data" extra; it feeds the header, eco and rating views and the
     * booking intent.
     */
    var myRide: Ride? = null
    var dialog: AlertDialog?= null
    var container: LinearLayout? = null
    var tabs: TabLayout? = null
    var viewPager: ViewPager? = null
    var driverId:Int = 0
    /**
     * Commuter flag from the ride-details reply; it stays null until code 100 arrives.
     */
    var commuter_status:Int? = null
    var ride_id: Int? = null
    /**
     * type, booking_id and table_status are fixed in onCreate and sent both to ride_detail and to
     * the tab pager adapter.
     */
    var type:Int? = null
    var booking_id: Int? =null
    var table_status: String? = null
    var co_offset: String? = null
    var tv_co2: TextView? = null
    var llCo2: LinearLayout? = null
    var imvDriverProfileImage:ImageView? = null
    var rbDriverRating: RatingBar? = null
    var tvDriverEchoLevelPercentage1:TextView? = null
    var tvDriverEchoPint:TextView?= null
    var tvTitle:TextView? = null
    var imvYotiVerified:ImageView? = null

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {

        when(resultCode)
        {
            // Only code 100, the request made by callService, is handled; any other code leaves
            // the progress dialog open.
            100 -> {
                dismissProgress()
                println("Commuter Result" + Gson().toJson(response))
                val res = response as DriverRideRouteDetailsModel
                // Set before setProfile, because the pager adapter built there unwraps
                // commuter_status.
                commuter_status = res.commuter

                if (res.success == 1) {
                    // setProfile must run first because it looks up imvYotiVerified,
                    // tvDriverEchoLevelPercentage1 and llCo2; until then those fields are null and
                    // the visibility calls below do nothing.
                    setProfile()
                    driverId = res.userDetails.userId

                    commonFunction().setSharedPreferences(this, "driver_user_id", "${res.userDetails.userId}")
                    // yoti_verified of 1 shows the badge and eco-level text and hides the CO2 row;
                    // null, 0 or any other value does the reverse.
                    if(res.userDetails.yoti_verified != null && res.userDetails.yoti_verified == 1) {
                        imvYotiVerified?.visibility = View.VISIBLE
                        tvDriverEchoLevelPercentage1?.visibility = View.VISIBLE
                        llCo2?.visibility = View.GONE
                    }else{
                        imvYotiVerified?.visibility = View.GONE
                        tvDriverEchoLevelPercentage1?.visibility = View.GONE
                        llCo2?.visibility = View.VISIBLE
                    }
                }

            }

        }


    }


    /**
     * Closes the dialog opened by callService, then toasts the error's message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {

        dismissProgress()
        commonFunction().toast(this@DriverProfileDetailsActivity,error.message!!)

    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@DriverProfileDetailsActivity,errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_driver_profile_details)
        // The cast throws if the extra is missing, so callers must supply a Ride under this key.
        myRide = intent.getSerializableExtra("driver_profile_data") as Ride
        System.out.println("myd=RideData:"+Gson().toJson(myRide))

        co_offset = commonFunction().getSharedPreferences(this,"co_offset")

        tvTitle = findViewById(R.id.tvTitle)
        tvTitle?.text = myRide?.userFirstName + " " + myRide?.userLastName
         tv_co2 = findViewById<TextView>(R.id.tv_co2)
        tv_co2?.text = co_offset
        val imv_back: ImageView = findViewById(R.id.close_profile)
        val imv_backbtn: ImageView = findViewById(R.id.booking_back_arrow)
        // The close icon finishes directly; the arrow goes through onBackPressed.
        imv_back?.setOnClickListener {
            finish()
        }
        imv_backbtn?.setOnClickListener {
            onBackPressed()
        }

        // "driver_ride_id" must already be stored as a numeric string; a missing or non-numeric
        // value throws here.
        ride_id = commonFunction().getSharedPreferences(this,"driver_ride_id")!!.toInt()

        type = 1
        booking_id = 0
        table_status = ""

        // The book button is wired right after the request is sent, so a tap before the reply
        // forwards a null commuter_status.
        callService()
         clcickEvents()
    }
    /**
     * Binds the header, eco and rating views and the tab pager; called only from a successful
     * code-100 reply.
     */
    fun setProfile()
    {
         imvDriverProfileImage = findViewById<ImageView>(R.id.imv_driver_details_profile_image)
         tvDriverEchoPint = findViewById<TextView>(R.id.tv_driver_echo_points)
         rbDriverRating = findViewById<RatingBar>(R.id.rb_driver_rating_bar)
        rbDriverRating!!.layoutParams = LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT
        )

         tvDriverEchoLevelPercentage1 = findViewById<TextView>(R.id.tv_driver_echo_level_percentage1)
        llCo2 = findViewById<LinearLayout>(R.id.ll_co2)
        imvYotiVerified = findViewById<ImageView>(R.id.imv_yoti_verified)

        Glide.with(this).load(myRide?.userProfileImage).apply(RequestOptions.circleCropTransform()).into(imvDriverProfileImage!!)
        tvDriverEchoPint?.text = myRide?.userEcoLevel.toString()
        // A float 0f would print as "0.0", so this branch prints a plain 0: level 3 gives "Eco
        // Level 3 (0%)", while 42.5f gives "Eco Level 3 (42.5%)".
        if(myRide?.ecoPercentage == 0f)
        {
            tvDriverEchoLevelPercentage1?.text = "Eco Level " + "${myRide?.userEcoLevel.toString()}" + " (" + "" + 0 + "%" + ")"
        }else{
            tvDriverEchoLevelPercentage1?.text = "Eco Level " + "${myRide?.userEcoLevel.toString()}" + " (" + "" + myRide?.ecoPercentage.toString() + "%" + ")"
        }
        rbDriverRating?.rating = myRide?.userRating!!.toFloat()
        val progressBar = findViewById<View>(R.id.progress_bar) as ProgressBar

        // Progress takes the percentage truncated to an Int, so 42.5f shows as 42.
        progressBar?.setProgress(myRide?.ecoPercentage!!.toInt())

        // Unwraps commuter_status, booking_id, type and table_status; all must be set by this
        // point.
        val adapter = DriverProfileTabPagerAdapter(this, supportFragmentManager, commuter_status!!, booking_id!!,type!!,table_status!!)
         container = findViewById(R.id.fragment_container)
        viewPager = findViewById(R.id.view_pager) as ViewPager
        viewPager!!.adapter = adapter
        tabs = findViewById(R.id.tabs) as TabLayout

        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_1))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_2))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_3))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_4))
        tabs?.addTab(tabs!!.newTab().setText(R.string.tab_text_5))

        // Gray for unselected tab text, green for the selected tab.
        tabs?.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"))
        tabs?.setupWithViewPager(viewPager)
    }
    /**
     * Sends the current ride and commuter status on to the booking confirmation screen.
     */
    fun  clcickEvents()
    {
        val btnBookButton = findViewById<Button>(R.id.profile_book_button)
        btnBookButton.setOnClickListener() {
            val sendTo = Intent(this,ConfirmBookingActivity::class.java)
            sendTo.putExtra("driver_profile_data", myRide as Serializable?)
            sendTo.putExtra("commuter_status", commuter_status as Serializable?)
            startActivity(sendTo)

        }
    }
    /**
     * Swaps the fragment shown in fragment_container and commits.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager: FragmentManager = supportFragmentManager
        val fragmentTransaction: FragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fragment_container, fragment)
        fragmentTransaction.commit()
    }
    fun callService(){
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(
                ApiCall.BaseUrl
            ).ride_detail(type!!, booking_id!!, ride_id!!, table_status!!),100
        )

    }
    /**
     * Non-cancelable dialog with a transparent window, kept in dialog so dismissProgress can close
     * it.
     */
    fun showProgressDialog()
    {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.progres_dialog_layout)
        dialog = dialogBuilder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Requires showProgressDialog to have run first, since dialog is unwrapped.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

}
