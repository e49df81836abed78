/*
 * Shows the driver profile and booking state for one boat ride. onCreate reads the ride and
 * booking ids from the launching intent, binds the views, then requests the ride details through
 * ApiCall. The reply comes back through the CallBackInterface methods. handleResponse fills the
 * header, echo level, rating and progress, builds the four-tab pager, and decides which buttons
 * stay visible. userDetails is set only by a successful reply and is read later by the
 * send-message button, so all views and ids must be assigned in onCreate before the request goes
 * out.
 */
package com.ixdator.triskel.boat.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.UserDetails
import com.ixdator.triskel.R
import com.ixdator.triskel.RideCancelActivity
import com.ixdator.triskel.boat.adapter.DriverProfileTabPagerAdapterBoat
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson

class ConfirmAwaitRideListsDetailActivityBoat : AppCompatActivity(),CallBackInterface {

    var imvDriverProfileImage      : ImageView?=null
    var driverProgressbar          : ProgressBar?=null
    var tvDriverEchoLevelPercentage: TextView?=null
    var tvTitle                    : TextView?=null
    var imvClose                   : ImageView?=null
    var imvBackarrow               : ImageView?=null
    var tvDriverEchoPoint          : TextView?=null
    var rbDriverRating             : RatingBar?=null
    var btnCancelBooking           : Button?=null
    var btnSendMessage             : Button?=null
    var containerConfirmAwait : LinearLayout?=null
    var viewPagerConfirmAwait : ViewPager?=null
    var tabsConfirmAwait : TabLayout?=null
    var ride_id   :Int?=null

    /**
     * Never changed here; passed as-is to the tab pager adapter.
     */
    var commuter_status    = 1
    var cancel_ride_id     :Int?=null
    /**
     * Filled from cancel_ride_id in onCreate, so the detail request and the cancel screen use the
     * same id.
     */
    var booking_id         :Int?=null
    /**
     * Fixed to 2 in onCreate and sent both to ride_detail and to the pager adapter.
     */
    var type               :Int?=null

    var table_status       : String?=null
    var rlytButtons: RelativeLayout?=null
    var showMessage: String?=null

    /**
     * Stays null until a reply with success == 1 arrives; the send-message click dereferences it
     * with !!.
     */
    var userDetails : UserDetails?=null

    /**
     * The response is cast to DriverRideRouteDetailsModel without checking and resultCode is not
     * read; a reply whose success is not 1 leaves the screen unchanged.
     */
    override fun<T> handleResponse(response: T, resultCode:Int){
        val uploadImage = response as DriverRideRouteDetailsModel
        println("ApicallResponse"+Gson().toJson(response))

        if (uploadImage.success == 1)
        {
            userDetails=uploadImage.userDetails
            // The driver_user_id preference is first set to an empty string and then overwritten
            // with the driver's userId as text.
            commonFunction().setSharedPreferences(this,"driver_user_id","")
            commonFunction().setSharedPreferences(this,"driver_user_id",uploadImage.userDetails!!.userId.toString())

            tvTitle?.text=uploadImage.userDetails!!.userName
            var profile_image=uploadImage.userDetails!!.profileImage

            Glide.with(this).load(profile_image).apply(RequestOptions.circleCropTransform())
                .into(imvDriverProfileImage!!)

            if (tvDriverEchoPoint!=null)
            {
                tvDriverEchoPoint!!.text=uploadImage.userDetails!!.level.toString()
            }


            // A percentage of exactly 0.0 gives the fixed text "(0%)"; otherwise the float's own
            // text is used, e.g. level 3 and 42.5 give "Echo Level 3(42.5%)".
            if (uploadImage.userDetails!!.percentage== 0.0f)
            {
                if (tvDriverEchoLevelPercentage!=null)
                {
                    tvDriverEchoLevelPercentage!!.text="Echo Level "+uploadImage.userDetails!!.level.toString()+"(0%)"
                }
            }
            else{
                if (tvDriverEchoLevelPercentage!=null)
                {
                    tvDriverEchoLevelPercentage!!.text="Echo Level "+uploadImage.userDetails!!.level.toString()+"("+uploadImage.userDetails!!.percentage!!.toString()+"%)"
                }
            }

            if (rbDriverRating!=null)
            {
                rbDriverRating!!.rating=uploadImage.userDetails!!.rating!!.toFloat()
            }
            if (driverProgressbar!=null)
            {
                // toInt truncates toward zero, so a percentage of 42.9 shows progress 42; a null
                // percentage throws.
                driverProgressbar!!.setProgress(uploadImage.userDetails!!.percentage!!.toInt())
            }


            // The adapter receives the same booking id, type and table status that were used for
            // the detail request.
            val adapter = DriverProfileTabPagerAdapterBoat(this, supportFragmentManager,commuter_status,booking_id,type,table_status)
            viewPagerConfirmAwait!!.adapter = adapter

            tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_1))
            tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_2))
            tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_3))
            tabsConfirmAwait!!.addTab(tabsConfirmAwait!!.newTab().setText(R.string.tab_text_4))

            tabsConfirmAwait!!.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3597EC"))

            tabsConfirmAwait!!.setSelectedTabIndicatorColor(ContextCompat.getColor(this,R.color.boat_blue_text))


            tabsConfirmAwait!!.setupWithViewPager(viewPagerConfirmAwait)


            // The cancel button is shown only when ride_status is the string "0"; a null
            // rideDetails or ride_status makes the !! throw.
            if (uploadImage.rideDetails?.ride_status?.equals("0")!!)
            {
                btnCancelBooking?.visibility=View.VISIBLE
            }
            else{
                btnCancelBooking?.visibility=View.GONE
            }



            // Status values 2, 3, 4 and 5 hide the whole button row; any other value, including a
            // null rideDetails, shows it.
            when (uploadImage.rideDetails?.status) {


                3 -> {
                    rlytButtons?.visibility=View.GONE

                }
                2 -> {
                    rlytButtons?.visibility=View.GONE
                }
                4 -> {
                    rlytButtons?.visibility=View.GONE
                }
                5 -> {
                    rlytButtons?.visibility=View.GONE
                }
                else -> {
                    rlytButtons?.visibility=View.VISIBLE
                }
            }
        }

    }


    /**
     * Shows the throwable's message as a toast; a null message makes the !! throw.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        commonFunction().toast(this,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(this,errormessage)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_await_ride_lists_detail_boat)


        // Both ids default to 0 when the extra is absent.
        ride_id=intent.getIntExtra("await_confirm_ride_id",0)
        cancel_ride_id=intent.getIntExtra("cancel_ride_id",0)
        showMessage=intent.getStringExtra("showMessage")
        type=2
        booking_id=cancel_ride_id

        table_status=intent.getStringExtra("table_status")


        commonFunction().PrintLog("await_confirm_ride_id",ride_id.toString())
        // table_status must be supplied by the caller, because the !! here throws if the extra is
        // missing.
        commonFunction().PrintLog("table_status",table_status!!)
        commonFunction().PrintLog("cancel_ride_id",cancel_ride_id!!.toString())


        imvDriverProfileImage = findViewById(R.id.imv_confirm_await_driver_details_profile_image)
        driverProgressbar = findViewById(R.id.confirm_await_circularProgressbar)
        tvDriverEchoPoint = findViewById(R.id.tv_confirm_await_driver_echo_points)
        tvDriverEchoLevelPercentage = findViewById(R.id.tv_confirm_await_driver_echo_level_percentage)
        rbDriverRating = findViewById(R.id.rb_confirm_await_driver_rating_bar)

        // Replaces the rating bar's layout params with wrap-content LinearLayout params.
        rbDriverRating!!.layoutParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        tvTitle=findViewById(R.id.tv_boat_name_address_time)
        imvClose=findViewById(R.id.imv_boat_book_cross_icons)
        imvBackarrow=findViewById(R.id.imv_boat_book_back_arrow)

        containerConfirmAwait=findViewById(R.id.confirm_await_fragment_container)
        viewPagerConfirmAwait=findViewById<View>(R.id.confirm_await_view_pager) as ViewPager
        tabsConfirmAwait=findViewById(R.id.confirm_await_tabs)

        rlytButtons=findViewById(R.id.rlyt_buttons)

        btnCancelBooking=findViewById(R.id.btn_confirm_await_cancel_booking)
        btnSendMessage=findViewById(R.id.btn_confirm_await_send_message)


        // The match is case-sensitive, so only "true" shows the button. When the extra is absent,
        // the button keeps the visibility set in the layout.
        if (showMessage!=null)
        {
            if (showMessage!!.equals("true",false))
            {
                btnSendMessage?.visibility=View.VISIBLE
            }
            else{
                btnSendMessage?.visibility=View.GONE
            }
        }



        // Called after every view is looked up, because handleResponse writes into those fields.
        apiCallProfileDetails()


        imvClose?.setOnClickListener {

            finish()

        }

        imvBackarrow?.setOnClickListener {

           this.onBackPressed()

        }

        btnCancelBooking?.setOnClickListener {

            // Asks for confirmation in a bottom sheet before leaving for the cancel screen.
            val dialog  = BottomSheetDialog(this, R.style.AppBottomSheetDialogTheme)

            dialog.setContentView(R.layout.bottom_alert_dialogue)

            val btnNoPayment = dialog.findViewById<Button>(R.id.btn_bottom_alert_cancel_booking)

            btnNoPayment!!.setOnClickListener {

                // RideCancelActivity gets the cancel id as text under "booki_id", together with a
                // status marker and the table status.
                val intent= Intent(this, RideCancelActivity::class.java)
                intent.putExtra("statuscheck","PassengerCancel_boat")
                intent.putExtra("booki_id",cancel_ride_id.toString())
                intent.putExtra("table_status",table_status)
                commonFunction().PrintLog("Book_id_ride_cance_activity",ride_id.toString())
                commonFunction().PrintLog("table_status",table_status!!)

                startActivity(intent)
                // The sheet is dismissed right after the cancel activity is started.
                dialog.dismiss()

            }
            dialog.show()
        }
        btnSendMessage?.setOnClickListener {
            // The chat screen receives the driver's id, name and image. userDetails!! throws if
            // this is tapped before a successful reply.
            val intent=Intent(applicationContext, ChattActivityBoat::class.java)
            intent.putExtra("Id",userDetails!!.userId.toString())
            intent.putExtra("Name",userDetails?.userName)
            intent.putExtra("image",userDetails?.profileImage)
            startActivity(intent)

        }




    }

    fun Testfun(){

        // Writes one error-level log line tagged "Testfun".
        Log.e("Testfun","in")

    }



    // Loads the ride and driver details; the result arrives in handleResponse
    private fun apiCallProfileDetails()
    {
        // Arguments go to ride_detail in the order type, booking id, ride id, table status, and
        // 100 is passed as the request code. All four must already be set by onCreate, or the !!
        // throws.
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).ride_detail(type!!,booking_id!!,ride_id!!,table_status!!),100)
    }

}
