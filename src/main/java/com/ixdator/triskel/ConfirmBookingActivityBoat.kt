/*
 * Runs a three-step boat booking wizard (pick-up, seats, cost) that stacks one fragment per step
 * and sends the order to the server when Book is pressed. onClcikStepCount tracks the step. The
 * next button raises it and calls onNextStepData, which restyles the step indicator and adds the
 * matching fragment; back and onBackPressed lower it, restyle through slideChange and pop the back
 * stack. The order request reads the seat, pick-up and cost choices that are stored as JSON in
 * shared preferences. Server replies reach handleResponse by request code: 100 for the order, 101
 * for a payment client token that opens the Braintree drop-in, and 102 for the nonce upload that
 * follows the drop-in result, and each request opens the progress dialog that its reply branch
 * dismisses first.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.BookingPagerAdapter
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.boat.model.ConfirmBookingCostModelBoat
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.ixdator.triskel.boat.activity.RideConfirmSuccessActivityBoat
import com.ixdator.triskel.boat.fragments.ConfirmBookingPickupkFragmentBoat
import com.ixdator.triskel.boat.fragments.ConfirmBookingSeatNumberFragmentBoat
import com.ixdator.triskel.boat.fragments.ConfrimBookingCostFragmentBoat
import com.google.gson.Gson
import com.kofigyan.stateprogressbar.StateProgressBar

import org.json.JSONObject

/**
 * Implements CallBackInterface and passes itself to ApiCall.getInstance, so every request made
 * here reports back to handleResponse or handleError below.
 */
class ConfirmBookingActivityBoat : AppCompatActivity() , CallBackInterface{
    /**
     * Set once in onCreate from the launching intent; setProfile dereferences it with !!, so it
     * must be non-null before setProfile runs.
     */
    var myRide: Ride?=null
    var stateProgressBar: StateProgressBar? = null
    /**
     * Step index: 0 pick-up, 1 seats, 2 cost. The value 3 exists only while a Book press is
     * handled, because onNextStepData sets it back to 2 in the same call.
     */
    var onClcikStepCount = 0
    /**
     * Passed to StateProgressBar in this order, one label per step index.
     */
    var descriptionData = arrayOf(
        "Pick Up",
        "Seats",
        "Cost"
    )
    var viewPager: ViewPager? = null
    var container: LinearLayout? = null
    /**
     * Holds the progress dialog most recently built by showProgressDialog; a new call replaces the
     * reference, and dismissProgress and handleError close whichever dialog it points to.
     */
    private var dialog : AlertDialog? = null
    /**
     * Written by dataFetchingStatus and set to true when the cost step is reached.
     */
    var dataSelectionStatus: Boolean? = false
    /**
     * Each branch parses response.toString() as JSON and compares "success" as the string "1", not
     * as a number.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {

        if(resultCode == 100)
        {
            dismissProgress()
            val jsnobj = JSONObject(response.toString())
            if(jsnobj.getString("success")=="1")
            {
                val intent = Intent(this, RideConfirmSuccessActivityBoat::class.java)
                startActivity(intent)

            }
            else
            {
                // A failed order with card_status "0" opens the payment prompt from showDialog;
                // any other failure only shows the server's message.
                if(jsnobj.getString("card_status")=="0")
                {
                   showDialog()
                }
                else
                {
                    commonFunction().toast(this,jsnobj.getString("message"))
                }

            }

        }
        if(resultCode==101)
        {
            dismissProgress()
            val jsnobj = JSONObject(response.toString())
            if(jsnobj.getString("success")=="1")
            {
                // The server's token becomes the drop-in client token; the payment result comes
                // back through onActivityResult under DROP_IN_REQUEST.
                val dropInRequest = DropInRequest()
                    .clientToken(jsnobj.getString("token"))
                startActivityForResult(dropInRequest.getIntent(this@ConfirmBookingActivityBoat), DROP_IN_REQUEST)
            }
        }
        if(resultCode==102)
        {
            dismissProgress()
            val jsnobj = JSONObject(response.toString())
            if(jsnobj.getString("success")=="1")
            {
                // Success and failure both show the server's message, so the upload's outcome is
                // visible only through its text.
                commonFunction().toast(this,jsnobj.getString("message"))
            }
            else
            {
                commonFunction().toast(this,jsnobj.getString("message"))
            }
        }
    }

    /**
     * The safe call lets an error toast appear even when no progress dialog was created, and
     * error.toString() stands in when the throwable has no message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dialog?.dismiss()
        commonFunction().toast(this, error.message ?: error.toString())
    }

    override fun ErrorMessage(errormessage: String) {

    }
    fun callApi() {

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_booking_boat)
        // The launching intent must carry a Ride under "driver_profile_data"; the non-null cast
        // throws if the extra is missing.
        myRide = intent.getSerializableExtra("driver_profile_data") as Ride
        setProfile()
        onClcick()
    }
    /**
     * Puts the screen in its step-0 state: the pick-up label highlighted, the ride's profile image
     * and eco score shown, and the pick-up fragment added.
     */
    fun setProfile() {

        findViewById<Button>(R.id.booking_next).text = "next"
        stateProgressBar = findViewById<View>(R.id.state_progress_bar) as StateProgressBar
        stateProgressBar?.setStateDescriptionData(descriptionData)
        val pagerAdapter =
            BookingPagerAdapter(
                this,
                supportFragmentManager
            )
        findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.boat_blue_text))
        Glide.with(this)
            .load(myRide!!.userProfileImage)
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById<ImageView>(R.id.booking_profile_image))
        // The value goes through Float so that a fractional percentage is truncated; 72.5 shows as
        // 72 on the progress ring.
        findViewById<ProgressBar>(R.id.circularProgressbar).progress = myRide!!.ecoPercentage!!.toFloat().toInt()
        findViewById<TextView>(R.id.tv_driver_name_title).text = "Confirm your booking"
        // After this the back stack holds one entry at step 0, which is the count the back
        // handlers rely on.
        replaceFragment(ConfirmBookingPickupkFragmentBoat())
    }

    public fun dataFetchingStatus(value: Boolean) {
        this.dataSelectionStatus = value
        println("bookingData1:"+this.dataSelectionStatus)
    }

    fun onClcick(){
        // The count is raised before onNextStepData reads it, so a press on the cost step (2)
        // becomes 3 and runs the booking branch.
        findViewById<Button>(R.id.booking_next).setOnClickListener {

             // Step 3 is the booking action; it returns the count to the cost step afterwards, so
             // back and Book keep working.
             if(onClcikStepCount!=3)
             {
                 onClcikStepCount++
                 onNextStepData()
             }

        }
        findViewById<ImageView>(R.id.booking_back_arrow).setOnClickListener {

            // Same logic as onBackPressed, so the arrow and the system back key keep the step
            // count and the back stack in step.
            if (onClcikStepCount!=0)
            {
                onClcikStepCount--
                println("BackStackEntryCount:"+supportFragmentManager.backStackEntryCount)
                // slideChange gets the count before the pop. On the cost step the stack holds
                // pick-up, seats and cost (3), so the seats styling is applied and then the cost
                // fragment is popped; on the seats step a count of 2 gives the pick-up styling.
                slideChange( supportFragmentManager.backStackEntryCount)
                if (supportFragmentManager.backStackEntryCount > 0) {
                    supportFragmentManager.popBackStack()
                }
            }
            else
            {
                // At step 0 the activity closes instead of popping the first fragment, which would
                // leave the container empty.
                finish()
            }

        }

        findViewById<ImageView>(R.id.close_profile).setOnClickListener {

            finish()
        }

    }

    /**
     * Only counts 3 and 2 change the indicator; any other count leaves the current styling as it
     * is.
     */
    public fun slideChange(backStackEntryCount: Int){
        if (backStackEntryCount==3){
            findViewById<Button>(R.id.booking_next).text = "next"
            // Resets the padding that the cost step widens to 400 for the Book label.
            findViewById<Button>(R.id.booking_next).setPadding(160,0,160,0)
            findViewById<View>(R.id.viewCount1).setBackgroundColor(resources.getColor(R.color.boat_blue_text))
            findViewById<View>(R.id.viewCount2).setBackgroundColor(resources.getColor(R.color.light_gray))
            findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.light_gray))
            findViewById<TextView>(R.id.seatsText).setTextColor(resources.getColor(R.color.boat_blue_text))
            findViewById<TextView>(R.id.costsText).setTextColor(resources.getColor(R.color.light_gray))
            findViewById<ImageView>(R.id.imageCount1).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_circle_blue))
            findViewById<ImageView>(R.id.imageCount2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_active_bule))
            findViewById<ImageView>(R.id.imageCount3).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
        }
        else if (backStackEntryCount==2){
            findViewById<Button>(R.id.booking_next).text = "next"
            findViewById<Button>(R.id.booking_next).setPadding(160,0,160,0)
            findViewById<View>(R.id.viewCount1).setBackgroundColor(resources.getColor(R.color.light_gray))
            findViewById<View>(R.id.viewCount2).setBackgroundColor(resources.getColor(R.color.light_gray))
            findViewById<TextView>(R.id.seatsText).setTextColor(resources.getColor(R.color.light_gray))
            findViewById<TextView>(R.id.costsText).setTextColor(resources.getColor(R.color.light_gray))
            findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.boat_blue_text))
            findViewById<ImageView>(R.id.imageCount1).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_active_bule))
            findViewById<ImageView>(R.id.imageCount2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
            findViewById<ImageView>(R.id.imageCount3).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
        }
    }

    /**
     * Adds rather than replaces, so earlier step fragments stay in the container beneath the new
     * one, and each step pushes one back-stack entry that a pop removes to reveal the previous
     * step.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(R.id.fragment_container_booking, fragment)
        fragmentTransaction.addToBackStack(null)
        fragmentTransaction.commit()
    }

    fun onNextStepData(){
        println("clickStatus:"+onClcikStepCount)
        when(onClcikStepCount){
            0 ->{
                findViewById<Button>(R.id.booking_next).text = "next"
                findViewById<View>(R.id.viewCount1).setBackgroundColor(resources.getColor(R.color.light_gray))
                findViewById<View>(R.id.viewCount2).setBackgroundColor(resources.getColor(R.color.light_gray))
                findViewById<TextView>(R.id.seatsText).setTextColor(resources.getColor(R.color.light_gray))
                findViewById<TextView>(R.id.costsText).setTextColor(resources.getColor(R.color.light_gray))
                findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.boat_blue_text))
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_active_bule))
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
                replaceFragment(ConfirmBookingPickupkFragmentBoat())
            }
            1 ->{
               findViewById<Button>(R.id.booking_next).text = "next"
                    findViewById<View>(R.id.viewCount1).setBackgroundColor(resources.getColor(R.color.boat_blue_text))
                    findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.light_gray))
                    findViewById<TextView>(R.id.seatsText).setTextColor(resources.getColor(R.color.boat_blue_text))
                    findViewById<TextView>(R.id.costsText).setTextColor(resources.getColor(R.color.light_gray))
                    findViewById<ImageView>(R.id.imageCount1).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_circle_blue))
                    findViewById<ImageView>(R.id.imageCount2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.icon_active_bule))
                    findViewById<ImageView>(R.id.imageCount3).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ico_ride_start))
                    replaceFragment(ConfirmBookingSeatNumberFragmentBoat())

           }
            2 ->{
                dataSelectionStatus =true

                // The label "Book" is what the step-3 branch checks before it places an order, so
                // changing this text changes whether booking runs.
                findViewById<Button>(R.id.booking_next).text = "Book"
                findViewById<Button>(R.id.booking_next).setPadding(400,0,400,0)
                findViewById<TextView>(R.id.costsText).setTextColor(resources.getColor(R.color.boat_blue_text))
                findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.light_gray))
                findViewById<TextView>(R.id.seatsText).setTextColor(resources.getColor(R.color.light_gray))
                findViewById<View>(R.id.viewCount1).setBackgroundColor(resources.getColor(R.color.boat_blue_text))
                findViewById<View>(R.id.viewCount2).setBackgroundColor(resources.getColor(R.color.boat_blue_text))
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_circle_blue))
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_circle_blue))
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_check_circle_blue))

                replaceFragment(ConfrimBookingCostFragmentBoat())
            }
            3 -> {
                onClcikStepCount = 2

                // Booking proceeds only when the button was last configured by the cost step.
                if(findViewById<Button>(R.id.booking_next).text == "Book")
                {
                    val gson = Gson()
                    val shared_data = commonFunction().getSharedPreferences(this,"booking_ride_data")
                    val location_data = commonFunction().getSharedPreferences(this,"pickup_location_data")
                   val seatDetails = gson.fromJson<BookingRideDetails>(shared_data, BookingRideDetails::class.java)
                    val pickup_data = gson.fromJson<BookingPickupLocations>(location_data, BookingPickupLocations::class.java)
                    // The order uses the last entry of pickup_locations_booking; with 3 entries it
                    // sends the id at index 2, and with none no request is made.
                    val last  = seatDetails.pickup_locations_booking.size
                    println("seatDetails:"+Gson().toJson(seatDetails))
                    val cost_breakup = commonFunction().getSharedPreferences(this,"ConfirmBookingCostModel")
                      val cost = gson.fromJson<ConfirmBookingCostModelBoat>(cost_breakup, ConfirmBookingCostModelBoat::class.java)
                    if(last!=0)
                    {
                        showProgressDialog()
                        // Request code 100 routes the reply to the order branch of handleResponse.
                        // The arguments are the changed seats, the last pick-up id, the stored
                        // pick-up location id, the ride id and the total boat cost.
                        ApiCall.getInstance(this, this).callApi(
                            ApiCall.initApiCall(ApiCall.BaseUrl).create_order(
                                seatDetails.changedSeats,
                                seatDetails.pickup_locations_booking.get(last-1)!!.id,
                                pickup_data.id,
                                seatDetails.ride_id,
                                cost.boat_total_ride_cost
                            ), 100
                        )
                    }

                }
            }
        }
    }

    /**
     * Builds the payment prompt shown when an order fails with card_status "0". It tints the
     * button and text boat blue, and its button closes the prompt and opens PayementActivity.
     */
    fun showDialog() {
        val builder = AlertDialog.Builder(this)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.paypal_dilog, null)
        builder.setView(dialogLayout)
        val ad = builder.create()
        val btn_paypal = dialogLayout.findViewById<Button>(R.id.btn_paypal)
        val tv_activate_payment = dialogLayout.findViewById<TextView>(R.id.tv_activate_payment)
        btn_paypal.setBackgroundColor(ContextCompat.getColor(this,R.color.boat_blue_text))
        tv_activate_payment.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))
        btn_paypal.setOnClickListener {
            ad.dismiss()
            val newIntent = Intent(this, PayementActivity::class.java)
            startActivity(newIntent)
        }
        ad.show()
    }

    /**
     * Its reply arrives under code 101, which launches the drop-in with the returned token.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).gettoken(),101)

    }

    /**
     * Accessors for the same dialog reference that showProgressDialog and dismissProgress use.
     */
    fun getDialog(): AlertDialog? {
        return dialog
    }

    fun setDialog(dialog: AlertDialog?) {
        this.dialog = dialog
    }


    /**
     * Builds a non-cancelable dialog from the boat progress layout and stores it in dialog so the
     * reply handlers can close it.
     */
    fun showProgressDialog() {

        val builder = AlertDialog.Builder(this@ConfirmBookingActivityBoat)
        builder.setCancelable(false) // user has to wait for the request to finish
        builder.setView(R.layout.progres_dialog_layout_boat)
        val actualDialog = builder.create()
        this.dialog = actualDialog
        // A transparent window background leaves only the layout's own content visible.
        this.dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        this.dialog!!.show()
    }

    /**
     * Must follow a showProgressDialog call, because the !! throws while dialog is still null.
     */
    fun dismissProgress(){
            this.dialog!!.dismiss()
    }
    /**
     * Request code shared by startActivityForResult in the 101 branch and the check in
     * onActivityResult.
     */
    private val DROP_IN_REQUEST = 1000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("requestCode:",":"+resultCode.toString())
        Log.e("requestCode:",":"+requestCode.toString())
        // Only a successful drop-in with returned data proceeds; a cancelled drop-in does nothing
        // here.
        if (requestCode == DROP_IN_REQUEST && resultCode == RESULT_OK && data != null) {
            println("paypalData:"+ Gson().toJson(data))
            // Reads the DropInResult under the drop-in library's result extra key; the !! requires
            // that extra to be present.
            val result = data.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")!!
            Log.e("paymentMethodType",result.paymentMethodType.toString())
            // If the result carries no nonce, the safe call yields null and toString sends the
            // text "null".
            payment_sent_to_server(result.paymentMethodNonce?.nonce.toString(),result.paymentMethodType.toString() )
        }
    }

    /**
     * Shows the progress dialog and uploads the nonce and payment type under code 102, whose reply
     * branch shows the server message.
     */
    fun payment_sent_to_server(nonce: String,paymentMethod : String) {
        showProgressDialog()
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).payment_sent_to_server(nonce,paymentMethod),102)
    }

    /**
     * Does not call super, so the system back key always goes through the step logic and closes
     * the activity only from step 0.
     */
    override fun onBackPressed() {

        if (onClcikStepCount!=0)
        {
            onClcikStepCount--
            println("BackStackEntryCount:"+supportFragmentManager.backStackEntryCount)
            slideChange( supportFragmentManager.backStackEntryCount)
           if (supportFragmentManager.backStackEntryCount > 0) {
                supportFragmentManager.popBackStack()
            }
        }
        else
        {
            finish()
        }

    }
}
