/*
 * Lets the user choose a passenger count between 1 and a per-vehicle maximum read from the
 * launching intent. It tints its controls from a saved transportation type. When Done is tapped it
 * publishes the count on RxBus and closes. It also holds a seat-fetch path: getSeatNumber shows a
 * blocking progress dialog and starts an ApiCall request. The three callback methods each close
 * that dialog first; a successful response is saved to shared preferences.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent

import org.json.JSONObject

/**
 * Implementing CallBackInterface lets ApiCall report back through handleResponse, handleError and
 * ErrorMessage.
 */
class NumberOfSeatActivity : AppCompatActivity() ,CallBackInterface{
    var imvBackArrow:ImageView? = null
    var tvTitle:TextView? = null
    var imvPlus:ImageView? = null
    var imvMinus:ImageView? = null
    var tvSeatCount:TextView? = null
    /**
     * Replaced in onCreate by the "passengerCount" extra. After that only the plus and minus
     * handlers change it.
     */
    var seatcount:Int = 1

    /**
     * Read in onCreate before any click can happen. The plus handler relies on that when it
     * unwraps this value.
     */
    var vehicleSeatNumber:Int? = null

    var btnSeatNoDone:Button? = null
    var transportationId:String? =null

    /**
     * Shared by showProgressDialog and dismissProgress. dismissProgress expects showProgressDialog
     * to have set it first.
     */
    var dialog:AlertDialog? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_of_seat)


        tvTitle = findViewById(R.id.text)
        tvTitle?.text = "Passengers"
        imvBackArrow = findViewById(R.id.img_backArrow)
        tvSeatCount = findViewById(R.id.tv_seat_count)
        imvPlus = findViewById(R.id.imv_plus)
        imvMinus = findViewById(R.id.imv_minus)
        btnSeatNoDone = findViewById(R.id.btn_no_of_seat_done)

        // An empty id takes the else branch below. There only the seat count and the Done button
        // turn green, and the back arrow, plus icon and title keep their layout colours.
        transportationId = commonFunction().getSharedPreferences(this,"transportation_type_id")
        if (transportationId!!.length != 0){
            // Transportation type "2" uses the blue theme, every other type the green one
            if (transportationId == "2"){
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this,R.color.boat_blue_text))
                imvPlus!!.setColorFilter(ContextCompat.getColor(this,R.color.boat_blue_text))
                tvTitle!!.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))
                btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape)
            }else{
                imvPlus!!.setColorFilter(ContextCompat.getColor(this,R.color.green))
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this,R.color.green))
                tvTitle!!.setTextColor(ContextCompat.getColor(this,R.color.green))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this,R.color.green))
                btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
            }
        }else {
            tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
        }



        // Falls back to 3 when the caller passes no maximum.
        vehicleSeatNumber = intent.getIntExtra("vehicleSeatNumber",3)
        commonFunction().PrintLog("vehicle_seat",vehicleSeatNumber.toString())
        seatcount = intent.getIntExtra("passengerCount",1)
        tvSeatCount?.text = seatcount.toString()

        imvBackArrow?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                finish()
            }

        })

        imvPlus?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // For example, with a maximum of 3 and a count of 3, the count is not raised and
                // the toast reads "Maximum limit is 3".
                if (seatcount < vehicleSeatNumber!!){
                    seatcount += 1
                    tvSeatCount?.text = seatcount.toString()
                }else{
                    commonFunction().toast(this@NumberOfSeatActivity,"Maximum limit is $vehicleSeatNumber")
                }
            }
        })
        imvMinus?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Lowers the count only when it is above 1; every
                // other case shows the minimum-limit message.
                if (seatcount>1){
                    seatcount -= 1
                    tvSeatCount?.text = seatcount.toString()
                }else{
                    commonFunction().toast(this@NumberOfSeatActivity,"Minimum limit is 1")
                }
            }
        })

        btnSeatNoDone?.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // Sends the displayed text, not seatcount. The two match because every change to
                // the count also rewrites the text, so a count of 2 is sent as "2".
                RxBus.publish(SeatNumberDataEvent("${tvSeatCount?.text}"))
                finish()
            }

        })


    }

    /**
     * Result code 100 goes to callApi. The callbacks here do not look at resultCode, so every
     * response is handled the same way.
     */
    private fun getSeatNumber(){
        showProgressDialog()
        val apicall = ApiCall.getInstance(this@NumberOfSeatActivity,this)
        val apiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)
        val request = apiInterface.fetch_seats()
        apicall.callApi(request,100)
    }


    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // The response is turned into a string and parsed as JSON. Only a "success" value of 1
        // leads to a saved value.
        val jsonObject = JSONObject(response.toString())
        if (jsonObject.getInt("success") == 1){
            // Stores "no_of_seats" as a string under the "seat_number" key. The value is then read
            // back and logged.
            commonFunction().setSharedPreferences(this@NumberOfSeatActivity,"seat_number",jsonObject.getString("no_of_seats").toString())
            commonFunction().PrintLog("seat_pref",commonFunction().getSharedPreferences(this@NumberOfSeatActivity,"seat_number").toString())
        }

    }
    /**
     * Shows the throwable's message as a toast after closing the dialog.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this,errormessage)
    }

    fun showProgressDialog(){
        val dialogBuilder = AlertDialog.Builder(this)
        // Not cancelable, so the user cannot dismiss it. It stays up until a callback calls
        // dismissProgress.
        dialogBuilder.setCancelable(false)
        dialogBuilder.setView(R.layout.progres_dialog_layout)
        dialog = dialogBuilder.create()
        // A transparent window background means only the custom progress layout is visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress(){
        dialog!!.dismiss()
    }
}
