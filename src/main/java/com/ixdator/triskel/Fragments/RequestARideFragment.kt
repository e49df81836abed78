/*
 * Collects a ride request through a form whose fields are filled by separate picker activities
 * that report back over RxBus events. Listeners store the chosen places, seat count, pickup stops
 * and return details in fields, and the date and time pickers fill the ride date and time.
 * Pressing the request button runs validation, which asks the server for a cost quote (result code
 * 300). Booking from the quote dialog sends the request (result code 100), which on success opens
 * a payment web view. Setting a destination also fetches the distance and duration (result code
 * 200). All three results come back through handleResponse, routed by result code.
 */
package com.ixdator.triskel.Fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.DepartingFromActivity
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.ModelClass.DepartingFromPlacesDetailsModel
import com.ixdator.triskel.ModelClass.DistanceMatrixApiModel.DistanceMatrixApiModel
import com.ixdator.triskel.ModelClass.GoingToPlaceDetailsModel
import com.ixdator.triskel.ModelClass.PickUpLocationModel
import com.ixdator.triskel.ModelClass.PickupLocationListDataEvent
import com.ixdator.triskel.ModelClass.PlaceDataEvent
import com.ixdator.triskel.ModelClass.ReturnRideDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.NumberOfSeatActivity
import com.ixdator.triskel.OfferARidePickUpLocationsActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.ixdator.triskel.ReturnRideActivity
import com.ixdator.triskel.RideRequestPaymentWebViewActivity
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray
import org.json.JSONObject

/**
 * Implements CallBackInterface so ApiCall can hand back results and errors to handleResponse,
 * handleError and ErrorMessage, tagged with the result code that was passed to callApi.
 */
class RequestARideFragment() : Fragment(),
    CallBackInterface {
    /**
     * Must be set before onCreateView runs, because that method dereferences it; either the
     * secondary constructor or onAttach assigns it.
     */
    lateinit var homeActivity: RequestRideActivity

    /**
     * The primary no-argument constructor stays available so the system can re-create the
     * fragment; in that case onAttach supplies the host instead.
     */
    constructor(homeActivity: RequestRideActivity) : this() {
        this.homeActivity = homeActivity
    }

    /**
     * Reassigns the host on every attach, so a re-created fragment still reaches the activity
     * title and back arrow.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
    }

    var tvTitle: TextView? = null
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var tvPickUpLocation: TextView? = null
    var tvReturnRide: TextView? = null
    var tvDateTime: TextView? = null
    var tvPassengerCount: TextView? = null
    var cbFemalesOnly: CheckBox? = null
    var btnRequestRide: Button? = null
    /**
     * 1 means the last place picker opened was for departure and 2 for destination; the
     * PlaceDataEvent listener reads it to decide which field the incoming place fills.
     */
    var clickedData = 0
    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModel? = null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModel? = null
    /**
     * Ride time as hour.minute in a Double, e.g. 9:05 is stored as 9.05; it is passed to
     * ReturnRideActivity.
     */
    var ride_time_Double: Double? = null
    var returnStatusValue: Int? = 0
    var returnStatusFlag: String = "Return: Yes"
    /**
     * Shared by the date picker, the time picker and checkTime, which re-opens the time picker
     * from this calendar's time.
     */
    var c = Calendar.getInstance()
    var date_time: String? = null
    var ride_time: String? = null
    var seatNo: Int? = null
    var commuter_count: Int = 0
    var transportation_type_id: String? = null
    var femalesOnlyValue: String? = null
    /**
     * Set to 1 by the request button and reset to 0 in handleResponse; validation only fetches a
     * quote while it is 1.
     */
    var callActiveStatus: Int = 0
    /**
     * Day-month-year with no zero padding; for example, day 5 of month 3 gives "5-3-" followed by
     * the year. getmilifromdate parses it back with dd-MM-yyyy.
     */
    var formatedDate: String? = null
    var retunTime: String? = null
    var returnDate: String? = null
    var dialog: AlertDialog? = null
    /**
     * Kept in step with pickUpLocationjsonArray; both are rebuilt whenever a
     * PickupLocationListDataEvent arrives.
     */
    var pickUpLocationArrayList = ArrayList<PickUpLocationModel>()
    var pickUpLocationjsonArray = JSONArray()
    /**
     * Filled from the first distance-matrix element; the API reports these values in metres and
     * seconds, whatever units parameter is requested.
     */
    var totaldistance:Int?=null
    var duration:Int?=null
    /**
     * Holds every RxBus subscription made in onCreateView so onDestroyView can drop them together.
     */
    private val disposables = CompositeDisposable()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_request_aride, container, false)

        // Later converted with toInt(), so the stored preference has to be a numeric string for
        // the quote and booking calls.
        transportation_type_id =
            commonFunction().getSharedPreferences(activity!!, "transportation_type_id")
        commonFunction().PrintLog("ttid", "$transportation_type_id")
        femalesOnlyValue =
            commonFunction().getSharedPreferences(activity!!, "user_gender")
        commonFunction().PrintLog("user_gender", femalesOnlyValue!!)
        tvDepartingFrom = view.findViewById(R.id.tv_offer_a_ride_departing_from_request)
        tvGoingTo = view.findViewById(R.id.tv_offer_a_ride_going_to_request)
        tvDateTime = view.findViewById(R.id.tv_offer_a_ride_date_time_request)
        tvPassengerCount = view.findViewById(R.id.tv_offer_a_ride_passenger_count_request)
        cbFemalesOnly = view.findViewById(R.id.cb_female_only)

        // A stored value of "0" hides the option. Any other value shows it already ticked. Because
        // the change listener is attached further down, this initial tick does not overwrite
        // femalesOnlyValue, which keeps the stored value until the user toggles the box.
        if (femalesOnlyValue == "0") {
            cbFemalesOnly?.visibility = View.GONE
        } else {
            cbFemalesOnly?.visibility = View.VISIBLE
            cbFemalesOnly?.isChecked = true

        }
        btnRequestRide = view.findViewById(R.id.btn_offer_a_ride_request)
        homeActivity.findViewById<TextView>(R.id.tv_activity_title)?.text =
            "Request a ride"
        // The progress dialog is built once here, cannot be cancelled and has a transparent
        // background; showProgressDialog and dismissProgress assume it exists.
        val progressBuilder = AlertDialog.Builder(context!!)
        progressBuilder.setCancelable(false)
        progressBuilder.setView(R.layout.progres_dialog_layout)
        dialog = progressBuilder.create()
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        // Both the back arrow and the hardware back key start a new RequestRideActivity instead of
        // popping the fragment.
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener {
            val intent = Intent(homeActivity, RequestRideActivity::class.java)
            homeActivity.startActivity(intent)
        }

        // clickedData is set after startActivity returns; the chosen place comes back later as a
        // PlaceDataEvent, and this value tells that listener to fill the departure.
        tvDepartingFrom?.setOnClickListener {
            val intent = Intent(activity, DepartingFromActivity::class.java)
            intent.putExtra("titleFlag", "Departing")
            startActivity(intent)
            clickedData = 1
        }
        tvGoingTo?.setOnClickListener {
            val intent = Intent(activity, DepartingFromActivity::class.java)
            intent.putExtra("titleFlag", "Goingto")
            startActivity(intent)
            clickedData = 2
        }
        // Pickup stops can only be chosen once both endpoint labels have text; both models and the
        // current stop list go to the picker.
        tvPickUpLocation?.setOnClickListener {
            if ((tvDepartingFrom!!.text == "") || (tvGoingTo!!.text == "")) {
                commonFunction().toast(
                    activity!!,
                    "First select departing and going to location"
                )
            } else {
                val intent = Intent(activity, OfferARidePickUpLocationsActivity::class.java)
                intent.putExtra("departingFromPlaceDetailsModel", departingFromPlaceDetailsModel)
                intent.putExtra("goingToPlaceDetailsModel", goingToPlaceDetailsModel)
                intent.putExtra("pickUpLocationArrayList", pickUpLocationArrayList)
                startActivity(intent)
            }
        }

        // A ride date must be picked first. Both branches open ReturnRideActivity with the same
        // date and time extras. If the label reads "Return: Yes", the current returnStatusFlag is
        // passed; otherwise the literal "Return: No" is passed.
        tvReturnRide?.setOnClickListener {
            if (formatedDate != null) {
                if (tvReturnRide!!.text.toString() == "Return: Yes") {
                    val intent = Intent(activity, ReturnRideActivity::class.java)
                    intent.putExtra("returnStatusFlag", returnStatusFlag)
                    intent.putExtra("selectedTodayDate", formatedDate)
                    intent.putExtra("selectedTodayDateFormated", date_time)
                    intent.putExtra("selectedTodayTime", ride_time_Double)
                    startActivity(intent)
                } else {
                    val intent = Intent(activity, ReturnRideActivity::class.java)
                    intent.putExtra("returnStatusFlag", "Return: No")
                    intent.putExtra("selectedTodayDate", formatedDate)
                    intent.putExtra("selectedTodayTime", ride_time_Double)
                    intent.putExtra("selectedTodayDateFormated", date_time)
                    startActivity(intent)
                }
            } else {
                commonFunction().toast(activity!!, "Please select ride date")
            }
        }

        tvDateTime?.setOnClickListener {
            showDatePicker()
        }
        tvPassengerCount?.setOnClickListener {
            val intent = Intent(activity, NumberOfSeatActivity::class.java)
            intent.putExtra("passengerCount", seatNo)
            startActivity(intent)
        }
        // Maps the checkbox to the "1" or "0" string that offerArideApiCall sends.
        cbFemalesOnly?.setOnCheckedChangeListener { button, isChecked ->
            if (isChecked) {
                femalesOnlyValue = "1"
            } else {
                femalesOnlyValue = "0"
            }
        }

        btnRequestRide?.setOnClickListener {
            callActiveStatus = 1
            validation()
        }

        // If clickedData is 1, the event fills the departure. Otherwise it fills the destination
        // and starts the distance lookup, but only when a departure already exists. Without a
        // departure, the destination is dropped.
        val placeDataSub = RxBus.listen(PlaceDataEvent::class.java).subscribe {
            val placeObjectModel = it
            println("placeObjectModel:" + Gson().toJson(placeObjectModel.data))
            val addressPlaceLocation = it.data.address
            if (clickedData == 1) {
                tvDepartingFrom?.text = addressPlaceLocation
                departingFromPlaceDetailsModel = DepartingFromPlacesDetailsModel(
                    placeObjectModel.data.locationName,
                    placeObjectModel.data.latitude,
                    placeObjectModel.data.longitude,
                    placeObjectModel.data.address
                )
            } else {
                if (departingFromPlaceDetailsModel != null) {
                    tvGoingTo?.text = addressPlaceLocation
                    goingToPlaceDetailsModel = GoingToPlaceDetailsModel(
                        placeObjectModel.data.locationName,
                        placeObjectModel.data.latitude,
                        placeObjectModel.data.longitude,
                        placeObjectModel.data.address
                    )
                    getDistanceInfo(
                        departingFromPlaceDetailsModel?.departingFromPlaceLat!!,
                        departingFromPlaceDetailsModel?.departingFromPlaceLong!!,
                        goingToPlaceDetailsModel?.goingToPlaceLat,
                        goingToPlaceDetailsModel?.goingToPlaceLong,
                        goingToPlaceDetailsModel?.goingToPlaceName!!
                    )

                } else {
                    activity?.runOnUiThread(java.lang.Runnable {

                    })
                }
            }
        }
        disposables.add(placeDataSub)
        // The label uses the plural from two upward: 1 gives "1 Passenger" and 3 gives "3
        // Passengers".
        val seatNumberSub = RxBus.listen(SeatNumberDataEvent::class.java).subscribe {
            val seatNoDetails = it
            seatNo = seatNoDetails.seatNo.toInt()
            if (seatNo!! > 1) {
                tvPassengerCount?.text = "$seatNo Passengers"
            } else {
                tvPassengerCount?.text = "$seatNo Passenger"
            }
        }
        disposables.add(seatNumberSub)
        // The event's list replaces the field, and the JSON array is rebuilt from it with 1-based
        // order_count values. Both "location" and "city" carry the stop name, and distance and
        // duration are left blank. Two stops give order_count 1 and 2 and the label "2 Locations".
        val pickupListSub = RxBus.listen(PickupLocationListDataEvent::class.java).subscribe {
            if (pickUpLocationArrayList.size > 0) {
                pickUpLocationjsonArray = JSONArray()
                pickUpLocationArrayList.clear()
            }
            pickUpLocationArrayList = it.pickUpLocationArrayList
            for (i in 0..pickUpLocationArrayList.size - 1) {
                val jsonObj = JSONObject()
                jsonObj.put("location", pickUpLocationArrayList[i].pickupLocationName)
                jsonObj.put("city", pickUpLocationArrayList[i].pickupLocationName)
                jsonObj.put("latitude", "${pickUpLocationArrayList[i].pickupLocationLatitude}")
                jsonObj.put("longitude", "${pickUpLocationArrayList[i].pickupLocationLongitude}")
                jsonObj.put("distance","")
                jsonObj.put("duration","")
                jsonObj.put("order_count", i + 1)
                commonFunction().PrintLog("pickData",jsonObj.toString())
                pickUpLocationjsonArray.put(jsonObj)
            }
            commonFunction().PrintLog("ArrayListpickupList","$pickUpLocationjsonArray")
            tvPickUpLocation?.text = "${pickUpLocationArrayList.size} Locations"
        }
        disposables.add(pickupListSub)

        // Stores the return choice, date and time chosen in ReturnRideActivity; the label text
        // also decides which branch the return-ride click takes next time.
        val returnRideSub = RxBus.listen(ReturnRideDataEvent::class.java).subscribe {
            tvReturnRide?.text = it.returnStatusText
            returnStatusValue = it.returnStatusValue
            returnDate = it.returnDate
            retunTime = it.returnTime
            commonFunction().PrintLog("Retun_tvReturnRide", "$tvReturnRide")
            commonFunction().PrintLog("Return_returnStatusValue", "$returnStatusValue")
            commonFunction().PrintLog("Return_returnDate", "$returnDate")
            commonFunction().PrintLog("Return_retunTime", "$retunTime")
        }
        disposables.add(returnRideSub)

        // The root view has to be focusable and focused to receive key events. Acting only on
        // ACTION_UP keeps one back press from firing twice, and returning true consumes the key.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener { v, keyCode, event ->

            if (keyCode == KeyEvent.KEYCODE_BACK && event.action == KeyEvent.ACTION_UP) {
                val intent = Intent(homeActivity, RequestRideActivity::class.java)
                homeActivity.startActivity(intent)
                return@setOnKeyListener true
            }
            false
        }

        return view
    }

    /**
     * clear() disposes the current subscriptions but leaves the composite usable, so a re-created
     * view can add new ones.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        disposables.clear()
    }

    /**
     * Asks the server for a quote with result code 300. The user id defaults to 0 when it is not
     * stored. seatNo, both place models and a numeric transport type must be present, or the !!
     * operators throw. seatNo appears twice in the argument list.
     */
    fun callOfferRideDetails() {
        var userId = commonFunction().getSharedPreferences(activity!!, "user_id")
        var userData: Int = 0
        if (userId != null) {
            userData = userId.toInt()
        }
        println("userData:" + userData)
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_ridecost(seatNo!!,
                departingFromPlaceDetailsModel?.departingFromPlaceLat!!,
                departingFromPlaceDetailsModel?.departingFromPlaceLong!!,
                goingToPlaceDetailsModel?.goingToPlaceLat!!,
                goingToPlaceDetailsModel?.goingToPlaceLong!!,
                transportation_type_id?.toInt()!!,
                seatNo!!,
                userData, commuter_count), 300
        )
    }

    /**
     * Shows the quote: the passenger text and the total prefixed with a pound sign. Book sends the
     * booking with the quoted total and then closes the dialog; Cancel only closes it.
     */
    fun showAlert(confirmBookingCostModelData: ConfirmBookingCostModel) {

        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val view = inflater.inflate(R.layout.fragment_requestride_alert_dialog, null)
        builder.setView(view)
        val dialog = builder.create()
        val btnbook = view.findViewById<Button>(R.id.ridereq_book_button_alert)
        val btncancel = view.findViewById<Button>(R.id.ridereq_cancel_button_alert)
        btnbook.setOnClickListener {
            offerArideApiCall(
                confirmBookingCostModelData.totalRideCost
            )
            dialog.dismiss()
        }
        btncancel.setOnClickListener {
            dialog.dismiss()
        }
        val rootLayout = view.findViewById<TextView>(R.id.tv_total_number_of_passenger)
        val tvTotalyoupay = view.findViewById<TextView>(R.id.tv_total_you_pay_text)
        val tvTotalpay = view.findViewById<TextView>(R.id.tv_total_pay)
        rootLayout.text = confirmBookingCostModelData.passengers
        tvTotalyoupay.text = ("Total you pay")
        tvTotalpay.text = ("\u00A3 " + confirmBookingCostModelData.totalRideCost)
        dialog.show()

    }

    /**
     * Every result first hides the progress dialog and re-enables quoting. Any code other than 100
     * or 300 is treated as a distance-matrix reply, which getDistanceInfo requests with 200.
     */
    override fun <T> handleResponse(responseModel: T, resultCode: Int) {
        dismissProgress()
        println("OfferRideParamsResponse:" + Gson().toJson(responseModel))
        callActiveStatus = 0
        commonFunction().PrintLog("resultCode__1","$resultCode")
        if (resultCode == 100) {
            commonFunction().PrintLog("resultCode__2","$resultCode")
            // The booking reply is parsed from its string form as JSON. Status "1" resets the
            // form, finishes the host activity and opens the payment page at redirect_url. Status
            // "0" shows the server message, and any other status does nothing.
            val jsonOject = JSONObject("$responseModel")
            if (jsonOject.getString("status") == "1") {
                seatNo = 1
                pickUpLocationArrayList.clear()
                commonFunction().toast(activity!!, jsonOject.getString("message"))
                cleartext()
                activity?.finish()
                val intent = Intent(activity, RideRequestPaymentWebViewActivity::class.java)
                intent.putExtra("redirect_url", jsonOject.getString("redirect_url"))
                startActivity(intent)
            } else if (jsonOject.getString("status") == "0") {
                commonFunction().toast(activity!!, jsonOject.getString("message"))
            }
        }else  if (resultCode == 300) {
                // A success value of 0 shows the server message; any other value opens the booking
                // confirmation dialog.
                val confirmBookingCostModelData =
                    responseModel as ConfirmBookingCostModel
                if (confirmBookingCostModelData.success==0){
                    commonFunction().toast(activity!!, confirmBookingCostModelData.message)
                }else{
                    showAlert(confirmBookingCostModelData)
                }
        } else {
            commonFunction().PrintLog("resultCode__3","$resultCode")
            val distanceMatrixApiModel =
                responseModel as DistanceMatrixApiModel
            // Reads only the first row and first element, which match the single origin and
            // destination sent by getDistanceInfo.
            totaldistance = distanceMatrixApiModel.rows[0].elements[0].distance.value
            duration = distanceMatrixApiModel.rows[0].elements[0].duration.value
            commonFunction().PrintLog("DistanceCheck","$totaldistance")
            commonFunction().PrintLog("DurationCheck","$duration")
        }

    }

    /**
     * Failed calls also hide the progress dialog so the form does not stay blocked.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }

    /**
     * The picker opens at the previously chosen date, or at today if none parses. Choosing a date
     * stores it in two formats, moves the shared calendar to that day and goes straight on to the
     * time picker.
     */
    private fun showDatePicker() {
        val cdate = getmilifromdate("$formatedDate")
        c.timeInMillis = cdate
        var year: Int = c.get(Calendar.YEAR)
        var month: Int = c.get(Calendar.MONTH)
        var day: Int = c.get(Calendar.DAY_OF_MONTH)
        SimpleDateFormat("dd-MM-yyyy").parse(day.toString() + "-" + (month + 1).toString() + "-" + year.toString()).time
        DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
            date_time = year.toString() + "-" + (monthOfYear + 1) + "-" + dayOfMonth
            formatedDate = dayOfMonth.toString() + "-" + (monthOfYear + 1) + "-" + year
            c.set(year, monthOfYear, dayOfMonth)
            timepicker(c.time)
        }, year, month, day).apply {
            // Subtracting one second keeps today itself selectable while earlier days are blocked.
            this.datePicker.minDate = System.currentTimeMillis() - 1000
            show()
        }
    }

    /**
     * Returns the current time whenever parsing fails. On the first call formatedDate is null and
     * arrives as the text "null", so the picker opens on today.
     */
    fun getmilifromdate(datei: String): Long {
        var date: Date? = null
        try {

            date = SimpleDateFormat("dd-MM-yyyy").parse(datei)
        } catch (e: Exception) {

            e.printStackTrace()
        }

        return if (date == null)
        {
            System.currentTimeMillis()
        }
        else{
            date.time
        }
    }

    /**
     * Checks the labels in order and shows a toast for the first empty one only. Pickup stops and
     * the return choice are not required.
     */
    private fun validation() {
        if (tvDepartingFrom?.text.toString() == "") {
            commonFunction().toast(activity!!, "Please choose a departing location")
        } else if (tvGoingTo?.text.toString() == "") {
            commonFunction().toast(activity!!, "Please choose a destination location")
        } else if (tvDateTime?.text.toString() == "") {
            commonFunction().toast(activity!!, "Please enter ride date and time")
        } else if (tvPassengerCount?.text.toString() == "") {
            commonFunction().toast(activity!!, "Please enter seat number")
        } else {
            if (callActiveStatus == 1) {
                callOfferRideDetails()
            }
        }

    }

    /**
     * Shows the progress dialog, then sends the booking with result code 100. The address fills
     * both the location and the destination slot for each end. Coordinates are sent as strings,
     * and every value marked !! must be set by earlier steps, or the call throws before the
     * request goes out.
     */
    private fun offerArideApiCall(totalRideCost: Double) {
        showProgressDialog()
        println("data1" + Gson().toJson(pickUpLocationjsonArray))
        val departingfrom_location = departingFromPlaceDetailsModel?.departingFromAddress
        val departingfrom_destination = departingFromPlaceDetailsModel?.departingFromAddress
        val departingfrom_lat = departingFromPlaceDetailsModel?.departingFromPlaceLat.toString()
        val departingfrom_long = departingFromPlaceDetailsModel?.departingFromPlaceLong.toString()
        val goingto_location = goingToPlaceDetailsModel?.goingToAddress
        val goingto_destination = goingToPlaceDetailsModel?.goingToAddress
        val goingto_lat = goingToPlaceDetailsModel?.goingToPlaceLat.toString()
        val goingto_long = goingToPlaceDetailsModel?.goingToPlaceLong.toString()
        Log.e("roundtripvalue", "value " + returnStatusValue.toString())


        var transportTypeID = transportation_type_id?.toInt()
        println("data2" + Gson().toJson(pickUpLocationjsonArray))


        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).createRequestWithPayment(
                departingfrom_location!!,
                departingfrom_destination!!,
                departingfrom_lat,
                departingfrom_long,
                goingto_location!!,
                goingto_destination!!,
                goingto_lat,
                goingto_long,
                date_time!!,
                ride_time!!,
                seatNo!!,
                transportTypeID!!,
                femalesOnlyValue!!,
                totalRideCost,

            ), 100
        )
        Log.e(
            "param_offer_ride",
            "$departingfrom_location--$departingfrom_destination--$departingfrom_lat--$departingfrom_long--$goingto_location--$goingto_destination--$goingto_lat--$goingto_long--$date_time--$ride_time--$seatNo--$transportTypeID--$femalesOnlyValue--$totalRideCost"
        )


    //Json PickupLocation
    commonFunction().PrintLog("JsonPickUp", "$pickUpLocationjsonArray")
}

    /**
     * Opens a 12-hour time picker preset to the current time. datestatus is true only when the
     * chosen date lies after now. The calendar keeps its earlier time of day, so picking today
     * usually gives false and turns on the past-time check.
     */
    private fun timepicker(date: Date) {
        var datestatus = true
        val mcurrentTime = Calendar.getInstance()
        var mHourOfDay = mcurrentTime.get(Calendar.HOUR_OF_DAY)
        var mMinute = mcurrentTime.get(Calendar.MINUTE)
        if (date.after(Date())) {
            datestatus = true

        } else {
            datestatus = false
        }

        val mTimePicker =
            TimePickerDialog(activity, TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                mHourOfDay = hourOfDay
                mMinute = minute
                if (checkTime(mHourOfDay, mMinute, datestatus)) {
                    // For 14:05, ride_time_Double becomes 14.05 because the minute is padded,
                    // while ride_time and the label use an unpadded "14:5".
                    ride_time_Double = "$hourOfDay.${"%02d".format(minute)}" .toDouble()
                    ride_time = "$hourOfDay" + ":" + "$minute"
                    tvDateTime?.text = "$formatedDate $hourOfDay:$minute"
                }
            }, mHourOfDay, mMinute, false)
        mTimePicker.show()
    }


    /**
     * When the date is not in the future, any time at or before the current minute is rejected;
     * for example, at 10:30, both 9:59 and 10:30 are refused and 10:31 is accepted. A rejection
     * shows a toast and re-opens the picker, using this.c because the local c shadows the field.
     */
    fun checkTime(
        hourOfDay: Int,
        minute: Int,
        dateBigSmall: Boolean
    ): Boolean {
        var status: Boolean= false
        if (dateBigSmall == false)
        {
            val c = Calendar.getInstance()
            val currentHour = c.get(Calendar.HOUR_OF_DAY)
            if (hourOfDay < currentHour || (hourOfDay == currentHour && minute <= c.get(Calendar.MINUTE))) {
                Toast.makeText(this.activity,"Cant select past time",Toast.LENGTH_SHORT).show()
                 status = false
                timepicker(this.c.time)

            } else {
                status = true
            }
        }
        else {
            status=true
        }
        return status
    }

    /**
     * Builds a distance-matrix URL from the stored departure and destination coordinates: the
     * origin is written as "lat,long" and the destination with an encoded comma. Result code 200
     * sends the reply to the distance branch of handleResponse.
     */
    private fun getDistanceInfo(departingFromPlaceLat: Double,
                               departingFromPlaceLong: Double,
                               goingToPlaceLat: Double?,
                               goingToPlaceLong: Double?, destinationAddress: String) {
        ApiCall.getInstance(this,activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).distance(ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins=${departingFromPlaceDetailsModel?.departingFromPlaceLat},${departingFromPlaceDetailsModel?.departingFromPlaceLong}&destinations=${goingToPlaceDetailsModel?.goingToPlaceLat}%2C${goingToPlaceDetailsModel?.goingToPlaceLong}&key=YOUR_GOOGLE_MAPS_API_KEY"),200)
        commonFunction().PrintLog("DistanceApi",ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins=${departingFromPlaceDetailsModel?.departingFromPlaceLat},${departingFromPlaceDetailsModel?.departingFromPlaceLong}&destinations=${goingToPlaceDetailsModel?.goingToPlaceLat}%2C${goingToPlaceDetailsModel?.goingToPlaceLong}")
    }

    /**
     * Empties the labels that validation checks, so the form cannot be submitted again until the
     * fields are chosen again.
     */
    fun cleartext() {
        tvDepartingFrom?.text = ""
        tvGoingTo?.text = ""
        tvPickUpLocation?.text = ""
        tvReturnRide?.text = ""
        tvDateTime?.text = ""
        tvPassengerCount?.text = ""
    }

    /**
     * Relies on the dialog built in onCreateView; calling it before the view exists throws.
     */
    fun showProgressDialog() {
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
