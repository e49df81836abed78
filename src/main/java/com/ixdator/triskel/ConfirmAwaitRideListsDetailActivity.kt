/*
 * Shows the detail screen for one ride. onCreate reads the ride and booking ids from the intent,
 * binds the views and requests the ride details through ApiCall, passing this activity as the
 * CallBackInterface. The reply arrives in handleResponse, which fills in the name, photo, eco
 * level, rating and verified badge from userDetails and stores that user's id in shared
 * preferences. It then attaches the tab pager and shows or hides the cancel and message buttons
 * according to the ride's status fields. A progress dialog is opened before the request and closed
 * in each of the three callbacks, so dismissProgress relies on showProgressDialog having already
 * run. The cancel button opens a bottom-sheet confirmation that leads to RideCancelActivity, and
 * the message button opens ChattActivity using the cached userDetails.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.DriverProfileTabPagerAdapter
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.UserDetails
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class ConfirmAwaitRideListsDetailActivity : AppCompatActivity(), CallBackInterface {

    /**
     * Filled from the intent in onCreate; ride_id and booking_id are sent to ride_detail together
     * with type and table_status, and later handed to the tab pager adapter.
     */
    var ride_id: Int? = null
    var cancel_ride_id: Int? = null
    var showMessage: String? = null
    var type: Int? = null
    var booking_id: Int? = null
    var table_status: String? = null

    /**
     * Null until a DriverRideRouteDetailsModel response arrives; the send-message click reads it,
     * so a tap before then passes the string "null" as Id and null Name and image.
     */
    var userDetails: UserDetails? = null


    /**
     * Copied from the response's commuter field and passed to DriverProfileTabPagerAdapter; the !!
     * there requires the response to carry it.
     */
    var commuter_status: Int? = null


    /**
     * Two views share the same eco-level text; the verified flag decides which of the two is
     * visible.
     */
    var tvDriverEchoLevelPercentage: TextView? = null
    var tvDriverEchoLevelPercentage1: TextView? = null


    var tvTitle: TextView? = null
    var imvClose: ImageView? = null
    var imvBackarrow: ImageView? = null
    var containerConfirmAwait: LinearLayout? = null
    var viewPagerConfirmAwait: ViewPager? = null
    var tabsConfirmAwait: TabLayout? = null


    // Add Button
    var rlytButtons: RelativeLayout? = null
    var btnCancelBooking: Button? = null
    var btnSendMessage: Button? = null


    //profile_detail_update
    var imvDriverProfileImage: ImageView? = null
    var imvYotiVerified: ImageView? = null
    var tvDriverEchoPoint: TextView? = null

    var driverProgressbar: ProgressBar? = null
    var rbDriverRating: RatingBar? = null


    /**
     * Holds the progress dialog from the latest showProgressDialog call; dismissProgress closes
     * whatever this field refers to.
     */
    var dialog: AlertDialog? = null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_await_ride_lists_detail)

        // Read the values passed in the intent
        ride_id = intent.getIntExtra("await_confirm_ride_id",0)
        // A missing extra defaults to 0, and booking_id is copied from this value below.
        cancel_ride_id = intent.getIntExtra("cancel_ride_id",0)
        showMessage = intent.getStringExtra("showMessage")
        // The type sent to ride_detail and to the pager adapter is fixed at 2 here rather than
        // read from the intent.
        type = 2
        booking_id = cancel_ride_id
        table_status = intent.getStringExtra("table_status")

        commonFunction().PrintLog("await_confirm_ride_id", ride_id.toString())
        // table_status must be present in the intent, because this !! and the later ones in the
        // request and the adapter throw a NullPointerException if it is missing.
        commonFunction().PrintLog("table_status", table_status!!)
        commonFunction().PrintLog("cancel_ride_id", cancel_ride_id.toString())
        commonFunction().PrintLog("booking_id", booking_id.toString())

        // Profile views
        imvDriverProfileImage =
            findViewById<ImageView>(R.id.imv_confirm_await_driver_details_profile_image)
        driverProgressbar =
            findViewById<ProgressBar>(R.id.confirm_await_circularProgressbar)
        tvDriverEchoPoint =
            findViewById<TextView>(R.id.tv_confirm_await_driver_echo_points)
        tvDriverEchoLevelPercentage =
            findViewById<TextView>(R.id.tv_confirm_await_driver_echo_level_percentage)
        tvDriverEchoLevelPercentage1 =
            findViewById<TextView>(R.id.tv_confirm_await_driver_echo_level_percentage1)
        imvYotiVerified = findViewById<ImageView>(R.id.imv_yoti_verified)
        rbDriverRating = findViewById<RatingBar>(R.id.rb_confirm_await_driver_rating_bar)
        // Replaces the layout-file size with wrap_content in both directions, so the bar takes
        // only the space its stars need.
        rbDriverRating!!.layoutParams =
            LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
            )


        tvTitle = findViewById<TextView>(R.id.tv_drawer_navigation_header_tittle)

        // Close Button
        imvClose = findViewById<ImageView>(R.id.imvCrossNewBookingActiviy)

        // BackArrow
        imvBackarrow = findViewById<ImageView>(R.id.imvBackarrowMyPlaces)

        // containerConfirmAwait
        containerConfirmAwait = findViewById<LinearLayout>(R.id.confirm_await_fragment_container)

        //  Tab
        viewPagerConfirmAwait =
            findViewById<View>(R.id.confirm_await_view_pager) as ViewPager

        // Tablayout
        tabsConfirmAwait =
            findViewById<TabLayout>(R.id.confirm_await_tabs)

        //Add Button
        rlytButtons =
            findViewById<RelativeLayout>(R.id.rlyt_buttons)

        btnCancelBooking =
            findViewById<Button>(R.id.btn_confirm_await_cancel_booking)

        btnSendMessage =
            findViewById<Button>(R.id.btn_confirm_await_send_message)

        // The String? equals extension returns false for null and is case-sensitive by default, so
        // only an exact "true" shows the button; null or "True" hides it.
        if (showMessage.equals("true")){btnSendMessage?.visibility = View.VISIBLE}
        else  btnSendMessage?.visibility = View.GONE

        // ApiCall Profile Detail
        apiCallProfileDetails()


        // This Code for Close Button
        imvClose?.setOnClickListener { view: View? ->
            this.finish()
        }

        // This Code for BackArrow Button
        imvBackarrow?.setOnClickListener { view: View? ->
            onBackPressed()
        }


        // Cancel Button
        btnCancelBooking?.setOnClickListener() { view: View? ->

            // On below line we are creating a new bottom sheet dialog.
            val dialog = BottomSheetDialog(this@ConfirmAwaitRideListsDetailActivity, R.style.AppBottomSheetDialogTheme)

            // on below line we are setting the layout of the dialog.
            dialog.setContentView(R.layout.bottom_alert_dialogue)

            // Cancel Button
            val btnCancelBookingBtmSheetDialog = dialog.findViewById<Button>(R.id.btn_bottom_alert_cancel_booking)


            // Cancel Booking Button
            btnCancelBookingBtmSheetDialog!!.setOnClickListener {


                // Open RideCancelActivity
                val intent = Intent(this@ConfirmAwaitRideListsDetailActivity, RideCancelActivity::class.java)
                intent.putExtra("statuscheck", "PassengerCancel")
                intent.putExtra("booki_id", cancel_ride_id.toString())
                intent.putExtra("table_status", table_status)
                commonFunction().PrintLog("Book_id_ride_cance_activity", ride_id.toString())
                commonFunction().PrintLog("table_status", table_status!!)
                startActivity(intent)
                dialog.dismiss()

            }
            // on below line we are calling a show method to display a dialog.
            dialog.show()
        }

        // Send Message Button
        btnSendMessage?.setOnClickListener {
            // The user fields are read when the button is clicked, so the chat screen gets
            // whatever the last successful response stored.
            val intent = Intent(applicationContext,  ChattActivity::class.java)
            val extras = Bundle()
            extras.putString("Id", userDetails?.userId.toString())
            extras.putString("Name", userDetails?.userName)
            extras.putString("image", userDetails?.profileImage)
            intent.putExtras(extras)
            startActivity(intent)
        }
    }
    /**
     * Writes one error-level log entry tagged Testfun.
     */
    fun Testfun(){
        Log.e("Testfun","in")
    }

    /**
     * Opens the blocking progress dialog first, then sends ride_detail with request code 100; the
     * reply reaches handleResponse or one of the error callbacks on this activity.
     */
    private fun apiCallProfileDetails() {

        //Call Progress
        this.showProgressDialog()
        val apiCall: ApiCall = ApiCall.getInstance(this, this)
        val apiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)

        // Every !! here requires its value to be set, which onCreate does for type, booking_id and
        // ride_id; table_status has to come from the intent.
        apiCall.callApi(
            apiInterface!!.ride_detail(
                type!!, booking_id!!, ride_id!!,table_status!!
            ), 100
        )
    }


    /**
     * Ignores requestCode and dispatches on the response's runtime type, so any other response
     * type only dismisses the progress dialog. Views are filled only when success == 1; otherwise
     * userDetails and commuter_status are still cached, but the screen stays unchanged.
     */
    override fun <T : Any?> handleResponse(Response: T, requestCode: Int) {
        this.dismissProgress()

        when (Response) {
            is DriverRideRouteDetailsModel -> {
                val rideDetailFetchobject = Response

                commuter_status = rideDetailFetchobject!!.commuter
                userDetails = rideDetailFetchobject!!.userDetails

                var rideDetailModel = rideDetailFetchobject!!.rideDetails
                println("ApicallResponse" + Gson().toJson(Response))

                if (rideDetailFetchobject!!.success == 1) {

                    // Save Driver Id
                    commonFunction().setSharedPreferences(
                        this,
                        "driver_user_id",
                        ""
                    )

                    // The second write overwrites the first, leaving the user id as a decimal
                    // string under "driver_user_id"; a null userId throws here before any view is
                    // filled.
                    commonFunction().setSharedPreferences(
                        this,
                        "driver_user_id",
                        rideDetailFetchobject.userDetails.userId!!.toString()
                    )


                    // This Code for User Name
                    if (tvTitle != null) {
                        tvTitle!!.setText(rideDetailFetchobject.userDetails.userName)
                    }

                    // This Code for Profile Image
                    Glide.with(this@ConfirmAwaitRideListsDetailActivity)
                        .load(rideDetailFetchobject.userDetails.profileImage)
                        .apply(RequestOptions.circleCropTransform()).into(imvDriverProfileImage!!)


                    // This Code for Echo Level
                    if (tvDriverEchoPoint != null) {
                        // level must be non-null; for example, a level of 3 shows "3".
                        tvDriverEchoPoint!!.setText(rideDetailFetchobject!!.userDetails.level!!.toString())
                    }

                    // Code for YOTI
                    if (rideDetailFetchobject.userDetails.yoti_verified != null && rideDetailFetchobject.userDetails.yoti_verified == 1) {
                        // This Code for Yoti
                        if (imvYotiVerified != null) {
                            imvYotiVerified!!.visibility = View.VISIBLE
                        }
                        // This Code for ECO Level 0%
                        if (tvDriverEchoLevelPercentage != null) {
                            tvDriverEchoLevelPercentage!!.visibility = View.GONE
                        }
                        // This Code for Show ECO LEVEL
                        if (tvDriverEchoLevelPercentage1 != null) {
                            tvDriverEchoLevelPercentage1!!.visibility = View.VISIBLE
                        }
                    } else {
                        // This Code for Yoti
                        if (imvYotiVerified != null) {
                            imvYotiVerified!!.visibility = View.GONE
                        }
                        // This Code for ECO Level 0%
                        if (tvDriverEchoLevelPercentage != null) {
                            tvDriverEchoLevelPercentage!!.visibility = View.VISIBLE
                        }
                        // This Code for Show ECO LEVEL
                        if (tvDriverEchoLevelPercentage1 != null) {
                            tvDriverEchoLevelPercentage1!!.visibility = View.GONE
                        }
                    }


                    // This Code Eco Level Percentage
                    if (rideDetailFetchobject.userDetails.percentage == 0F){
                        if (tvDriverEchoLevelPercentage != null) {
                            tvDriverEchoLevelPercentage!!.setText("Eco Level " + rideDetailFetchobject!!.userDetails.level.toString() + " ("+ "0%" + ")")
                        }
                        if (tvDriverEchoLevelPercentage1 != null) {
                            tvDriverEchoLevelPercentage1!!.setText("Eco Level " + rideDetailFetchobject!!.userDetails.level.toString() + " ("+ "0%" + ")")
                        }
                    }else{
                        if (tvDriverEchoLevelPercentage != null) {
                            tvDriverEchoLevelPercentage!!.setText("Eco Level " + rideDetailFetchobject!!.userDetails.level.toString() + " ("+ rideDetailFetchobject!!.userDetails.percentage.toString() + "%" + ")")
                        }
                        if (tvDriverEchoLevelPercentage1 != null) {
                            tvDriverEchoLevelPercentage1!!.setText("Eco Level " + rideDetailFetchobject!!.userDetails.level.toString() + " ("+ rideDetailFetchobject!!.userDetails.percentage.toString() + "%" + ")")
                        }
                    }


                    // This Code For RatingBar
                    if (rbDriverRating != null) {
                        rbDriverRating!!.setRating(rideDetailFetchobject.userDetails.rating.toFloat())
                    }

                    // This Code for Green Circle Eco Level
                    if (driverProgressbar != null) {
                        // toInt drops the fraction, so a percentage of 42.5 sets progress to 42.
                        driverProgressbar!!.setProgress(rideDetailFetchobject.userDetails.percentage!!.toInt())
                    }


                    var fm = supportFragmentManager

                    // A new adapter is built from the current fields on each successful response;
                    // commuter_status, booking_id, type and table_status must all be non-null.
                    var pagerAdapter: DriverProfileTabPagerAdapter = DriverProfileTabPagerAdapter(
                        this,
                        fm,
                        commuter_status!!,
                        booking_id!!,
                        type!!,
                        table_status!!
                    )
                    viewPagerConfirmAwait!!.setAdapter(pagerAdapter)
                    tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_1))
                    tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_2))
                    tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_3))
                    tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_4))
                    // The first colour is used for unselected tab text and the second for the
                    // selected tab.
                    tabsConfirmAwait!!.setTabTextColors(Color.parseColor("#8D8D8D"),
                        Color.parseColor("#3BD391"))
                    tabsConfirmAwait!!.setupWithViewPager(viewPagerConfirmAwait)


                    // rideDetails and its ride_status must both be non-null, or the !! throws. A
                    // ride_status of "0" shows the cancel button, and any other string such as "1"
                    // hides it.
                    if (rideDetailModel?.ride_status?.equals("0")!!) {
                        if (btnCancelBooking != null) {
                            btnCancelBooking!!.visibility = View.VISIBLE
                        }
                    } else {
                        if (btnCancelBooking != null) {
                            btnCancelBooking!!.visibility = View.GONE
                        }
                    }


                    //Show hide Button According to Status
                    if (rideDetailModel?.status == 3
                        ||
                        rideDetailModel?.status == 2
                        ||
                        rideDetailModel?.status == 4
                        ||
                        rideDetailModel?.status == 5
                        ||
                        rideDetailModel?.status == 6
                    ) {
                        if (rlytButtons != null) {
                            rlytButtons!!.visibility = View.GONE
                        }
                    } else {
                        // Send Message And Cancel Button
                        if (rlytButtons != null) {
                            rlytButtons!!.visibility = View.VISIBLE
                        }
                    }
                }
            }
        }
    }

    /**
     * Closes the progress dialog and shows the throwable's message as a toast; the !! expects a
     * non-null message.
     */
    override fun handleError(throwable: Throwable, requestCode: Int) {
        this.dismissProgress()
        commonFunction().toast(this, throwable.message!!)
    }

    /**
     * Error text from the API layer goes straight to a toast after the dialog is closed.
     */
    override fun ErrorMessage(errormessage: String) {
        this.dismissProgress()
        commonFunction().toast(this, errormessage)
    }

    /**
     * Each call creates a new non-cancelable dialog and replaces the reference in the dialog
     * field. The transparent window background leaves only the content of progres_dialog_layout
     * visible.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false) // user has to wait for the request to finish
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        val window: Window = dialog!!.window!!
        window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog!!.show()
    }

    fun dismissProgress() {
        // Throws if showProgressDialog has not run yet, because the field is still null; in this
        // class, each caller runs only after apiCallProfileDetails has opened the dialog.
        dialog!!.dismiss()
    }
}
