/*
 * Shows the confirmation screen after a ride is booked or requested. It reads the booked ride and
 * transportation type from shared preferences, and the launch mode from the intent's
 * rideRequestSeccess extra. The stored driver image and the type-based background are set first;
 * mode 3 then overrides the bottom text and image. The Done button and the back key both branch on
 * that same extra to choose the next screen.
 */
package com.ixdator.triskel.ModelClass

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.gson.Gson

class RideConfirmSuccessActivity : AppCompatActivity() {

    var btnSuccessDone : Button? = null
    var imvDriverImage : ImageView? = null
    var textBottom : TextView? = null
    var succesLayout : RelativeLayout? = null
    var transportationId : String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_confirm_success)

        val gson = Gson()
        // The booked ride is stored as JSON under booking_ride_data; when nothing is stored Gson
        // yields null, so the image block below is skipped.
        val rideInfoString = commonFunction().getSharedPreferences(this, "booking_ride_data")
        var rideInfoObject = gson.fromJson(rideInfoString, BookingRideDetails::class.java)

        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")

        btnSuccessDone = findViewById(R.id.btn_ride_requested_success_done)
        imvDriverImage = findViewById(R.id.imv_driver_image)
        textBottom = findViewById(R.id.tv_success_bottom)
        succesLayout = findViewById(R.id.rid_success_layout)

        if(rideInfoObject != null){
            val strFullImage_URL = rideInfoObject.profile_image

            // An empty profile_image string falls back to the bundled profile icon; both paths
            // crop the image to a circle.
            if(strFullImage_URL.length > 0){
                Glide.with(this)
                    .load(strFullImage_URL)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imvDriverImage!!)
            }else{
                Glide.with(this)
                    .load(R.drawable.ic_icon_profile)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imvDriverImage!!)
            }
        }

        // Type id "2" gets the boat blue background; any other id, such as "1", or a missing
        // preference gets green.
        if(transportationId != null){
            if(transportationId.equals("2")){
                succesLayout!!.setBackgroundColor(ContextCompat.getColor(this, R.color.boat_blue_text))
            }else{
                succesLayout!!.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
            }
        }else{
            succesLayout!!.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
        }

        intent.getIntExtra("rideRequestSeccess",0);
        // The extra defaults to 0 when absent. Mode 3 swaps the bottom text and, if a
        // rideRequestSeccessProfile URL was passed, loads it over the driver image set above.
        if(intent.getIntExtra("rideRequestSeccess",0) == 3) {
            textBottom!!.setText(R.string.ride_success_detail)
            val profileImage = intent.getStringExtra("rideRequestSeccessProfile")
            if(profileImage != null){
                Glide.with(this)
                    .load(profileImage)
                    .apply(RequestOptions.circleCropTransform())
                    .into(imvDriverImage!!)

            }
        }

        // Mode 3 returns to RequestRideActivity with showTabData set to 1. Any other value opens
        // HomeActivity with CLEAR_TASK and NEW_TASK, so the existing back stack is discarded.
        btnSuccessDone?.setOnClickListener {
            intent.getIntExtra("rideRequestSeccess",0)
            if(intent.getIntExtra("rideRequestSeccess",0) == 3){

                val rideRequestIntent = Intent(this, RequestRideActivity::class.java)
                rideRequestIntent.putExtra("showTabData",1)
                startActivity(rideRequestIntent)
                finish()
            }else{
                val intent = Intent(this, HomeActivity::class.java)
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or
                        Intent.FLAG_ACTIVITY_NEW_TASK
                startActivity(intent)
                finish()
            }
        }

    }

    /**
     * super.onBackPressed runs first and finishes this screen; the same mode 3 branch as the Done
     * button then starts the next one, and the Home route here also passes flag 1.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        if(intent.getIntExtra("rideRequestSeccess",0) == 3) {

            val rideRequestIntent = Intent(this, RequestRideActivity::class.java)
            rideRequestIntent.putExtra("showTabData",1)
            startActivity(rideRequestIntent)
            finish()
        }else{
            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = (Intent.FLAG_ACTIVITY_CLEAR_TASK or
                    Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.putExtra("flag", 1)
            startActivity(intent)
        }
    }
}
