/*
 * Success screen shown after a ride action. The "rideRequestSeccess" extra chooses the message.
 * With 2 or 3, the headline is replaced and the detail text is hidden; any other value, including
 * a missing extra that reads as 0, shows the details. The background is boat blue for
 * transportation type "2" and green otherwise. Done goes to RequestRideActivity only for value 2.
 * Every other value, including 3, goes to HomeActivity with flag 1, and the screen finishes either
 * way.
 */
package com.ixdator.triskel.boat.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity

class RideSuccessActivityBoat : AppCompatActivity() {

    var btnSuccessDone: Button? = null
    var rlSuccess: RelativeLayout? = null
    var transportationId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_success_boat)

        transportationId =
            commonFunction().getSharedPreferences(this, "transportation_type_id")

        intent.getIntExtra("rideRequestSeccess", 0)
        // Value 2 shows the ride_success headline and hides the detail line.
        if (intent.getIntExtra("rideRequestSeccess", 0) == 2) {
            findViewById<TextView>(R.id.successText).setText(R.string.ride_success)
            var successTextDetails: TextView = findViewById(R.id.successTextDetails)
            successTextDetails.visibility = View.GONE
        } else if (intent.getIntExtra("rideRequestSeccess", 0) == 3) {
            findViewById<TextView>(R.id.successText).setText(R.string.ride_success_detail)
            var successTextDetails: TextView = findViewById(R.id.successTextDetails)
            successTextDetails.visibility = View.GONE
        
        }
        else {
            // For any other value, the layout's default headline stays and the detail line is
            // shown.
            var successTextDetails: TextView = findViewById(R.id.successTextDetails)
            successTextDetails.visibility = View.VISIBLE

        }

        btnSuccessDone = findViewById(R.id.btn_ride_success_done)
        rlSuccess = findViewById(R.id.rl_sucess_ride_online)


        // A null preference and any value other than "2" both fall through to green.
        if (transportationId != null) {

            if (transportationId == "2") {
                rlSuccess!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this@RideSuccessActivityBoat,
                        R.color.boat_blue_text
                    )
                )
            } else {
                rlSuccess!!.setBackgroundColor(
                    ContextCompat.getColor(
                        this@RideSuccessActivityBoat,
                        R.color.green
                    )
                )
            }
        } else {
            rlSuccess!!.setBackgroundColor(
                ContextCompat.getColor(
                    this@RideSuccessActivityBoat,
                    R.color.green
                )
            )
        }

        btnSuccessDone?.setOnClickListener {


            intent.getIntExtra("rideRequestSeccess", 0)
            // Only value 2 returns to RequestRideActivity. Value 3 shares the HomeActivity path
            // with the default case.
            if (intent.getIntExtra("rideRequestSeccess", 0) == 2) {

                var intent: Intent =
                    Intent(this@RideSuccessActivityBoat, RequestRideActivity::class.java)
                intent.putExtra("showTabData", 2)
                startActivity(intent)
                finish()


            } else {

                var intent: Intent =
                    Intent(this@RideSuccessActivityBoat, HomeActivity::class.java)
                // HomeActivity receives flag 1 along with the intent.
                intent.putExtra("flag",1)
                startActivity(intent)
                finish()


            }
        }
    }
}
