/*
 * Lets the user choose a passenger count between 1 and the seat capacity returned by a seat-count
 * API call. onCreate themes the views from the stored transportation type, starts the request
 * through getSeatNumber, and takes the starting count from the intent. handleResponse fills
 * vehicleSeatNumber; until then the plus button does nothing. Plus and minus move seatcount and
 * mirror it into tvSeatCount, and the done button publishes that text as a SeatNumberDataEvent on
 * RxBus before closing.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.R
import org.json.JSONObject

class NumberOfSeatActivityBoat : AppCompatActivity(), CallBackInterface {

    var tvTitle: TextView? = null
    /**
     * Current passenger count: the minus button keeps it at 1 or more, and the plus button keeps
     * it at or below vehicleSeatNumber.
     */
    var seatcount = 1
    var tvSeatCount: TextView? = null
    var imvPlus: ImageView? = null
    var imvMinus: ImageView? = null
    var btnSeatNoDone: Button? = null
    var imvBackArrow: ImageView? = null
    var dialog: AlertDialog? = null
    /**
     * Seat capacity from the API; it stays null until a successful response, and while it is null
     * plus clicks do nothing.
     */
    var vehicleSeatNumber: Int? = null
    var transportationId: String? = null

    /**
     * Closes the progress dialog. When success is 1, it parses no_of_seats into vehicleSeatNumber
     * and also stores it under the seat_number preference; any other success value leaves the
     * capacity unset.
     */
    override fun <T> handleResponse(`object`: T, requestCode: Int) {
        dismissProgress()
        val jsonObject = JSONObject(`object`.toString())
        if (jsonObject.getInt("success") == 1){
            vehicleSeatNumber =  Integer.parseInt(jsonObject.getString("no_of_seats"))
            commonFunction().setSharedPreferences(this, "seat_number", jsonObject.getString("no_of_seats").toString())
            commonFunction().PrintLog("seat_pref",commonFunction().getSharedPreferences(this, "seat_number").toString())
        }
    }

    /**
     * The error paths only close the progress dialog and toast the message, so vehicleSeatNumber
     * stays null.
     */
    override fun handleError(throwable: Throwable, requestCode: Int) {
        dismissProgress()
        commonFunction().toast(this, throwable.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_number_of_seat)

        tvTitle = findViewById(R.id.tv_title)
        tvTitle?.setText("Offer a ride")
        imvBackArrow = findViewById(R.id.imv_back_arrow)
        tvSeatCount = findViewById(R.id.tv_seat_count)
        imvPlus = findViewById(R.id.imv_plus)
        imvMinus = findViewById(R.id.imv_minus)
        btnSeatNoDone = findViewById(R.id.btn_no_of_seat_done)

        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        // A non-empty type id picks a full theme: "2" makes the back arrow, plus icon, title and
        // count blue with the blue button shape, and any other value makes them green.
        if (transportationId!!.length != 0) {
            if (transportationId == "2") {
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                imvPlus!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape)
            }
            else{
                imvPlus!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
                imvBackArrow!!.setColorFilter(ContextCompat.getColor(this, R.color.green))
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)

            }
    }
        else{
            // With no stored type, only the count text and the button get the green style.
            tvSeatCount!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            btnSeatNoDone!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
        }

        getSeatNumber()
        commonFunction().PrintLog("vehicle_seat",vehicleSeatNumber.toString())
        // Starts from the passengerCount extra, or 1 when the extra is absent.
        seatcount = intent.getIntExtra("passengerCount", 1)

        tvSeatCount?.setText(seatcount.toString())

        imvBackArrow?.setOnClickListener {
            finish()
        }

        imvPlus?.setOnClickListener() {

            // The elvis return leaves the click unhandled while the capacity is unknown. With
            // vehicleSeatNumber 4, a count of 3 rises to 4, and a further click shows the maximum
            // toast.
            if (seatcount<(vehicleSeatNumber ?: return@setOnClickListener)){
                seatcount++
                tvSeatCount?.setText(seatcount.toString())

            }else{
                commonFunction().toast(this,"Maximum limit is ${vehicleSeatNumber}")
            }
        }

        imvMinus?.setOnClickListener {

            // The count drops only while it is above 1.
            if (seatcount > 1){
                seatcount--
                tvSeatCount?.setText(seatcount.toString())
            }else{
                commonFunction().toast(this,"Minimum limit is 1")
            }

        }

        btnSeatNoDone?.setOnClickListener {
            // Publishes the displayed text, which every button path keeps equal to seatcount.
            RxBus.publish(SeatNumberDataEvent(tvSeatCount?.text.toString()))
            finish()
        }
    }

    /**
     * Shows the blocking progress dialog before the request, and each CallBackInterface method
     * dismisses it again. Request code 100 is passed, but the handlers here never read it.
     */
    private fun getSeatNumber(){
        showProgressDialog()

        val apiInterface: ApiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)

        val apiCall: ApiCall? = ApiCall.getInstance(this, this);
        apiCall?.callApi(apiInterface.fetch_seats_boats(), 100);
    }

    /**
     * Builds a non-cancelable dialog with the boat progress layout and a transparent window
     * background, replacing any earlier dialog reference.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout_boat)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog?.show()
    }

    /**
     * Assumes showProgressDialog ran first, because dialog is null until then.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
