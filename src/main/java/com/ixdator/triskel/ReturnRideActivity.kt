/*
 * Lets the user switch a return trip on or off and, when it is switched on, choose a return date
 * and then a time. The result goes out as a ReturnRideDataEvent on RxBus before the screen closes.
 * The saved transportation_type_id picks between the boat look and the default look. The ride
 * date, its formatted form and the pickup time come in as intent extras: they set the earliest
 * date the picker allows and are checked against the chosen return time. Control passes from the
 * row click listener to the DatePickerDialog, then to timepicker(), then to RxBus.publish.
 */
package com.ixdator.triskel

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.os.Bundle
import android.util.Log
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.ReturnRideDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import java.text.SimpleDateFormat
import java.util.Calendar

class ReturnRideActivity : AppCompatActivity() {

    var tvReturnStatus : TextView? = null
    var llytReturnRide : LinearLayout? = null
    var returnCheckBox : CheckBox? = null
    var checkFlag : String? = null
    var tvTitle : TextView? = null
    var ridedate : String? = null
    var ridedateFormated : String? = null
    var returnDate : String? = null
    var returnTime : String? = null
    var transportationId : String? = null
    /**
     * Holds the return time as hour.minute with two-digit minutes, for example 9:05 becomes 9.05,
     * so it can be compared with pickUpTime as a number.
     */
    var returnTimeDouble : Double? = null
    /**
     * Holds the ride date in epoch milliseconds, used as the earliest date the picker allows.
     */
    var startdate : Long? = null
    var pickUpTime : Double? = null
    var returnStatusText : String? = null
    /**
     * Set to 1 when a return is chosen and 0 when it is declined; it is the first field of each
     * event published.
     */
    var returnStatusValue : Int? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_return_ride)

        transportationId = commonFunction().getSharedPreferences(this,"transportation_type_id")
        // The preference must be non-null here, because !! throws on null; an empty value falls
        // back to the white action bar.
        if(transportationId!!.isNotEmpty()){
            if(transportationId.equals("2")) {
                theme.applyStyle(R.style.boatActionBar,true)
            }
            else{
                theme.applyStyle(R.style.whiteActionBar,true)
            }
        }
        else{
            theme.applyStyle(R.style.whiteActionBar,true)
        }
        commonFunction().PrintLog("t_id",transportationId.toString())

        tvReturnStatus = findViewById(R.id.tv_return_status) as TextView
        returnCheckBox = findViewById(R.id.cb_return_status) as CheckBox
        llytReturnRide = findViewById(R.id.llyt_return_ride) as LinearLayout

        // A value of "2" selects the light-blue boat drawables; any other value uses the default
        // ride drawables.
        if(transportationId.equals("2")){
            llytReturnRide!!.setBackgroundResource(R.drawable.capsule_button_shape_light_blue)
            returnCheckBox!!.setButtonDrawable(R.drawable.custom_checkbox_return_boat)
            tvReturnStatus!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sync_blue,0,0,0);
        }
        else {
            llytReturnRide!!.setBackgroundResource(R.drawable.text_view_background)
            returnCheckBox!!.setButtonDrawable(R.drawable.custom_checkbox_return_ride)
            tvReturnStatus!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ico_return_3x,0,0,0);
        }

        if (intent != null) {
            ridedate = intent.getStringExtra("selectedTodayDate")
            ridedateFormated = intent.getStringExtra("selectedTodayDateFormated")
            // If the extra is missing, the pickup time is 0.0, so only returns at 0:00 on the ride
            // date fail the check in timepicker().
            pickUpTime = intent.getDoubleExtra("selectedTodayTime", 0.0)
        }
        checkFlag = intent.getStringExtra("returnStatusFlag")
        // Restores the earlier choice from the caller's flag; any other value, including null,
        // shows "Return: No".
        if(checkFlag == "Return: Yes"){

            tvReturnStatus!!.text = "Return: Yes"
            returnCheckBox!!.isChecked = true
        }
        else{

            returnStatusText = "Return: No"
            tvReturnStatus!!.text = returnStatusText
            returnCheckBox!!.isChecked = false
        }

        // A click flips the checkbox first, and the branch below then acts on the new state.
        llytReturnRide?.setOnClickListener {

            if(returnCheckBox!!.isChecked){
                returnCheckBox!!.isChecked=false
            }else {
                returnCheckBox!!.isChecked = true
            }

            if(returnCheckBox!!.isChecked){
                returnStatusText = "Return: Yes"
                returnStatusValue = 1
                tvReturnStatus?.text = returnStatusText

                val c = Calendar.getInstance()
                val year = c.get(Calendar.YEAR)
                val month = c.get(Calendar.MONTH)
                val day = c.get(Calendar.DAY_OF_MONTH)
                // ridedate is parsed as dd-MM-yyyy; if it is null or empty, startdate stays unset
                // and no minimum date is applied.
                if(ridedate != null && !ridedate!!.equals("")) {
                    val f = SimpleDateFormat("dd-MM-yyyy")
                    val d = f.parse(ridedate)
                    startdate = d.time
                }

                DatePickerDialog(
                        this, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                    var mnth: String? = null
                    // DatePicker months start at zero, so monthOfYear 2 with dayOfMonth 7 gives
                    // "-03-07" after padding, in yyyy-MM-dd order.
                    val mnthVal = monthOfYear + 1
                    if (mnthVal < 10) {
                        mnth = "0" + mnthVal
                    } else {
                        mnth = mnthVal.toString()
                    }

                    var d: String? = null
                    if (dayOfMonth < 10) {
                        d = "0$dayOfMonth"
                    } else {
                        d = dayOfMonth.toString()
                    }
                    // Later compared for equality with ridedateFormated, so the two strings must
                    // use the same format.
                    returnDate = year.toString() + "-" + mnth + "-" + d
                    timepicker()

                }, year, month, day).run {
                    // The return date cannot be before the ride date
                    if (ridedate != null && !ridedate!!.equals("")) {
                        // Safe to use !! only because startdate was set above under the same
                        // condition.
                        datePicker.minDate = startdate!!
                    }
                    show()
                }
            }
            else{
                returnStatusText = "Return: No"
                returnStatusValue = 0
                tvReturnStatus?.text = returnStatusText
                // returnDate and returnTime still carry any earlier picks, or null if none were
                // made.
                RxBus.publish(ReturnRideDataEvent(returnStatusValue!!,returnStatusText!!,returnDate,returnTime))
                finish()
            }
        }
    }

    internal fun timepicker() {

        var mHour: Int = 0
        var mMinute: Int = 0
        val mcurrentTime = Calendar.getInstance()
        // The dialog opens at the current hour and minute.
        mHour = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        mMinute = mcurrentTime.get(Calendar.MINUTE)
        var mTimePicker: TimePickerDialog

        mTimePicker = TimePickerDialog(this,  TimePickerDialog.OnTimeSetListener { timePicker, selectedHour, selectedMinute ->
            mHour = selectedHour
            mMinute = selectedMinute
            returnTime = "$selectedHour:$selectedMinute"
            // Time encoded as hour.minute with two-digit minutes, comparable to the pickup time
            if(selectedMinute >= 10){
                // Two-digit minutes: 14:30 gives "14.30", which becomes 14.3, and that is still
                // greater than 14:05, which becomes 14.05.
                returnTimeDouble = (""+selectedHour +"."+selectedMinute).toDouble()
            }
            else {
                // Pads single-digit minutes so that 14:05 becomes 14.05 and not 14.5.
                returnTimeDouble = (""+selectedHour +".0"+selectedMinute).toDouble()
            }

            Log.e("pickuptimes","return date ${returnDate} pickup ${ridedateFormated}")
            // Only a return on the same day as the ride is checked against the pickup time; on a
            // match, the picker opens again and the screen stays open.
            if(returnTimeDouble!! <= pickUpTime!! && returnDate == ridedateFormated){
                timepicker()
                commonFunction().toast(this,"Return date must be greater than the departure date")
            }
            else {
                // Both values are normally set by this point, since the date callback runs before
                // timepicker().
                if(returnDate != null && returnTime != null){
                    RxBus.publish(ReturnRideDataEvent(returnStatusValue!!,returnStatusText!!,returnDate,returnTime))
                }
                else{
                    commonFunction().toast(this, "Please select date  and time")

                }
                finish()
            }

        }, mHour, mMinute, false)
        mTimePicker.show()
    }

    override fun onBackPressed() {
        tvReturnStatus?.text = "Return: No"
        // Back always reports no return with empty date and time, whatever was picked before.
        RxBus.publish(ReturnRideDataEvent(0,"Return: No","",""))
        finish()
    }
}
