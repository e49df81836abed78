/*
 * Confirmation screen shown after a ride booking. It decodes the cached booking JSON and shows
 * that profile image as a circle crop, using a bundled icon when the URL is empty. The background
 * is boat blue when the stored transportation type is "2" and green for any other value or none.
 * When the "rideRequestSeccess" extra equals 3, the bottom text changes and an optional profile
 * URL from the intent replaces the image. Done then leads to RequestRideActivity; for any other
 * value it leads to HomeActivity, and this screen is finished in both cases.
 */
package com.ixdator.triskel.boat.activity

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
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.gson.Gson

class RideConfirmSuccessActivityBoat : AppCompatActivity() {

    var btnSuccessDone: Button? = null
    var imvDriverImage: ImageView? = null
    var textBottom: TextView? = null
    var succesLayout: RelativeLayout? = null
    var transportationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_confirm_success_boat)

        // Gson returns null for a null or empty JSON string, and the null check below handles that
        // case.
        val ride = Gson().fromJson(
            commonFunction().getSharedPreferences(
                this@RideConfirmSuccessActivityBoat,
                "booking_ride_data"
            ), BookingRideDetails::class.java
        )

        transportationId =
            commonFunction().getSharedPreferences(this, "transportation_type_id")

        btnSuccessDone = findViewById(R.id.btn_ride_requested_success_done)
        imvDriverImage = findViewById(R.id.imv_driver_image)
        textBottom = findViewById(R.id.tv_success_bottom)
        succesLayout = findViewById(R.id.rid_success_layout)


        if (ride != null) {
            val imageUrl = ride.profile_image
            // An empty profile URL falls back to the bundled profile icon instead of loading
            // nothing.
            if (imageUrl.isNotEmpty()) {
                Glide.with(this).load(imageUrl).apply(RequestOptions.circleCropTransform())
                    .into(imvDriverImage!!)

            } else {
                Glide.with(this).load(R.drawable.ic_icon_profile)
                    .apply(RequestOptions.circleCropTransform()).into(imvDriverImage!!)
            }
        }


        // Only the exact string "2" picks blue. A null value and every other value give green.
        if (transportationId != null) {

            if (transportationId == "2") {
                succesLayout!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this@RideConfirmSuccessActivityBoat,
                        R.color.boat_blue_text
                    )
                )

            } else {
                succesLayout!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this@RideConfirmSuccessActivityBoat,
                        R.color.green
                    )
                )
            }
        } else {
            succesLayout!!.setBackgroundColor(
                ContextCompat.getColor(
                    this@RideConfirmSuccessActivityBoat,
                    R.color.green
                )
            )
        }

        intent.getIntExtra("rideRequestSeccess", 0)
        // The extra defaults to 0 when absent, so only an explicit 3 switches to the detailed
        // text.
        if (intent.getIntExtra("rideRequestSeccess", 0) == 3) {
            textBottom!!.setText(R.string.ride_success_detail)
            // Load Profile Image
            if (intent.getStringExtra("rideRequestSeccessProfile") != null) {
                var image_url = intent.getStringExtra("rideRequestSeccessProfile")
                // Glide replaces the earlier request on the same ImageView, so this intent image
                // wins over the booking image.
                Glide.with(this).load(image_url).apply(RequestOptions.circleCropTransform())
                    .into(imvDriverImage!!)
            }
        }

        btnSuccessDone?.setOnClickListener {


            intent.getIntExtra("rideRequestSeccess", 0)
            if (intent.getIntExtra("rideRequestSeccess", 0) == 3) {

                // This local intent shadows the activity's own intent inside the block.
                var intent: Intent = Intent(
                    this@RideConfirmSuccessActivityBoat,
                    RequestRideActivity::class.java
                )
                intent.putExtra("showTabData", 2)
                startActivity(intent)
                // Finishing removes the confirmation from the back stack after navigating.
                finish()

            } else {

                var intent: Intent =
                    Intent(this@RideConfirmSuccessActivityBoat, HomeActivity::class.java)
                startActivity(intent)
                finish()

            }


        }
    }
}
