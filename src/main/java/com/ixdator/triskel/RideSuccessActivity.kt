/*
 * Shows the result screen after a ride request and decides where the Done button leads. The
 * integer extra "rideRequestSeccess" picks the message. Values 2 and 3 each set their own headline
 * and hide both detail views, while any other value keeps the details visible. That includes the
 * default 0 when the extra is absent. The background colour follows the "transportation_type_id"
 * shared preference. On Done, value 2 opens RequestRideActivity on tab 2, and every other value
 * opens HomeActivity with flag 1.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.ixdator.helperfunction.commonFunction

class RideSuccessActivity : AppCompatActivity() {
    var btnSuccessDone: Button? = null
    var rlSuccess: RelativeLayout? = null
    var transportationId: String? = null
    var tv_new_details: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_success)
        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        tv_new_details = findViewById(R.id.tv_new_details)
        intent.getIntExtra("rideRequestSeccess", 0)
        // Example: a launch with the value 3 shows ride_success_detail here, but Done still goes
        // to HomeActivity, because only 2 is routed to RequestRideActivity.
        if (intent.getIntExtra("rideRequestSeccess", 0) == 2) {
            findViewById<TextView>(R.id.successText).setText(R.string.ride_success)
            findViewById<TextView>(R.id.successTextDetails).visibility = View.GONE
            tv_new_details?.visibility = View.GONE
        } else if (intent.getIntExtra("rideRequestSeccess", 0) == 3) {
            findViewById<TextView>(R.id.successText).setText(R.string.ride_success_detail)
            findViewById<TextView>(R.id.successTextDetails).visibility = View.GONE
            tv_new_details?.visibility = View.GONE
        } else {
            findViewById<TextView>(R.id.successTextDetails).visibility = View.VISIBLE
        }
        btnSuccessDone = findViewById(R.id.btn_ride_success_done)
        rlSuccess = findViewById(R.id.rl_sucess_ride_online)
        // An id of "2" gives the boat colour. Any other id, or a missing preference that comes
        // back null, gives green.
        if(transportationId != null) {
            if (transportationId == "2") {
                rlSuccess!!.setBackgroundColor(ContextCompat.getColor(this, R.color.boat_blue_text))
            } else {
                rlSuccess!!.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
            }
        }else{
            rlSuccess!!.setBackgroundColor(ContextCompat.getColor(this, R.color.green))
        }
        if (btnSuccessDone != null) {
            btnSuccessDone!!.setOnClickListener { view ->
                intent.getIntExtra("rideRequestSeccess", 0)
                // Here intent still means the activity's launching intent. The val declared in
                // each branch shadows it only from that line on, so the extras added below go to
                // the new Intent.
                if (intent.getIntExtra("rideRequestSeccess", 0) == 2) {
                    val intent = Intent(this@RideSuccessActivity, RequestRideActivity::class.java)
                    intent.putExtra("showTabData", 2)
                    startActivity(intent)
                    // Finishing removes the success screen from the back stack, so pressing back
                    // on the next screen does not return here.
                    finish()
                } else {
                    val intent = Intent(this@RideSuccessActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 1)
                    startActivity(intent)
                    finish()
                }
            }
        }
    }
}
