/*
 * Collects a ride search (departure and destination places, date and time, seat count, special
 * requests and a female-only flag), sends it to the search API and opens a results screen when
 * rides come back. Places, seats and special requests are picked in other activities, which post
 * RxBus events; the subscriptions made in onCreateView copy them into fields and labels and are
 * cleared in onDestroyView. The date goes through a DatePickerDialog and then a TimePickerDialog,
 * and the picked date is held in pending fields until checkTime accepts the time. Search runs
 * validation, which shows the progress dialog and calls ApiCall with this fragment as the
 * callback; handleResponse, handleError or ErrorMessage then dismisses that dialog.
 */
package com.ixdator.triskel.Fragments

import android.annotation.SuppressLint
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.FindARideDepartingGoingtoActivity
import com.ixdator.triskel.FindARideSeatNoActivity
import com.ixdator.triskel.FindRideResultActivity
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.ModelClass.DepartingFromPlacesDetailsModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.GoingToPlaceDetailsModel
import com.ixdator.triskel.ModelClass.PlaceDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.ModelClass.SpecialRequestListDataEvent
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.R
import com.ixdator.triskel.SpecialRequestActivity
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONArray

/**
 * Implements CallBackInterface so ApiCall reports the search outcome through handleResponse,
 * handleError or ErrorMessage, with 100 as the request code.
 */
class FindARideFragment():Fragment(), CallBackInterface{
    lateinit var homeActivity : HomeActivity

    constructor(homeActivity : HomeActivity) : this() {
        this.homeActivity = homeActivity
    }

    /**
     * Assigns homeActivity only when the host context is a HomeActivity, so a fragment built with
     * the no-argument constructor still gets it from such a host.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) homeActivity = context
    }

    /**
     * Both place models stay null until a PlaceDataEvent fills them; going-to is accepted only
     * after departing is set.
     */
    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModel? = null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModel? = null
    /**
     * Shared calendar: showDatePicker seeds it from formatedDate, the date listener sets the
     * chosen day on it, and checkTime reopens the time picker with its time.
     */
    var c = Calendar.getInstance()
    /**
     * search_ride_date is year-month-day for the API, formatedDate is day-month-year for the label
     * and for reseeding the picker, and search_ride_time is "hour:minute" with no zero padding.
     */
    var search_ride_date: String? = null
    var search_ride_time: String? = null
    var formatedDate: String? = null
    /**
     * Written by the date picker and copied into the committed fields only once a time passes
     * checkTime, so cancelling the time picker keeps the previous selection.
     */
    private var pendingRideDate: String? = null
    private var pendingFormatedDate: String? = null
    private val disposables = CompositeDisposable()
    /**
     * Starts as the stored user_gender preference and becomes "1" or "0" whenever the checkbox is
     * toggled.
     */
    var femalesOnlyValue: String? = null


    //variables for find ride api call
    var pickup_city: String? = null
    var dropoff_city: String? = null
    var pickup_lat: String? = null
    var pickup_lng: String? = null
    var dropoff_lat: String? = null
    var dropoff_lng: String? = null
    var date: String? = null
    /**
     * Copied from seatNo at search time, so it is null if no SeatNumberDataEvent has arrived yet.
     */
    var no_of_seats: Int? = null
    var pickup_time: String? = null
    /**
     * Holds one JSON object of the form {"id": ...} for each selected special request.
     */
    var special_request: JSONArray? = null
    var transportation_type_id: String? = null
    /**
     * Parsed from the preference string at search time; the search call needs it to be present and
     * numeric.
     */
    var transportation_type_id_int: Int?= null
    /**
     * Progress dialog built in onCreateView; showProgressDialog and dismissProgress need that to
     * have run first.
     */
    var dialog: AlertDialog? = null
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.fragment_find_aride, container, false)

        transportation_type_id = commonFunction().getSharedPreferences(activity!!,
            "transportation_type_id")

        // The !! on the next line means the user_gender preference must be present here.
        femalesOnlyValue = commonFunction().getSharedPreferences(activity!!, "user_gender")
        commonFunction().PrintLog("user_gender", femalesOnlyValue!!)

        tvDepartingFrom = view.findViewById(R.id.tv_find_a_ride_departing_from)
        tvGoingTo = view.findViewById(R.id.tv_find_a_ride_going_to)
        tvSpecialRequest = view.findViewById(R.id.tv_find_a_ride_special_request)
        tvRideSearchDateTime = view.findViewById(R.id.tv_find_a_ride_date_time)
        tvSeatNumber = view.findViewById(R.id.tv_find_a_ride_passenger_count)
        cbFemalesOnly = view.findViewById(R.id.cb_female_only)

        // "0" hides the checkbox; any other value shows it already checked, and femalesOnlyValue
        // keeps the stored value until the user toggles it.
        if (femalesOnlyValue=="0"){
            cbFemalesOnly?.visibility = View.GONE
        }else{
            cbFemalesOnly?.visibility = View.VISIBLE
            cbFemalesOnly?.isChecked = true
        }


        btnSearch = view.findViewById(R.id.btn_find_a_ride_search)
        btnDashoard = view.findViewById(R.id.btn_dashboard)

        //progressbar
        var builder =  AlertDialog.Builder(context!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog  = builder.create()
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))


        // clickedData records which field opened the place picker, because both fields receive the
        // same PlaceDataEvent: 1 means departing, 2 means going to.
        tvDepartingFrom?.setOnClickListener {
            val intent = Intent(activity, FindARideDepartingGoingtoActivity::class.java)
            intent.putExtra("titleFlag", "Departing")
            startActivity(intent)
            clickedData = 1
        }
        tvGoingTo?.setOnClickListener {
            val intent = Intent(activity, FindARideDepartingGoingtoActivity::class.java)
            intent.putExtra("titleFlag", "Goingto")
            startActivity(intent)
            clickedData = 2
        }
        tvSpecialRequest?.setOnClickListener {
            // The old selection is dropped before the picker opens; the label is rebuilt only when
            // a SpecialRequestListDataEvent arrives.
            if (specialRequestArrayList.size>0){
                Log.e("clearvalue","true")
                specialRequestArrayList.clear()
            }
            val intent = Intent(activity, SpecialRequestActivity::class.java)
            startActivity(intent)
        }
        tvRideSearchDateTime?.setOnClickListener {
            showDatePicker()
        }
        tvSeatNumber?.setOnClickListener {
            val intent = Intent(activity, FindARideSeatNoActivity::class.java)
            // Passes the current seatNo, which is null before any seat event.
            intent.putExtra("passengerCount",seatNo)
            startActivity(intent)

        }
        cbFemalesOnly?.setOnCheckedChangeListener { compoundButton, b ->
            if (b){
                femalesOnlyValue = "1"
            }else{
                femalesOnlyValue = "0"
            }
        }


        btnSearch?.setOnClickListener {
            validation()
        }
        btnDashoard?.setOnClickListener {
            val intent = Intent(activity, DashboardActivity::class.java)
            startActivity(intent)
        }

        //handling eventbus departingFromData (Place Data)



        disposables.add(RxBus.listen(PlaceDataEvent::class.java)
                .subscribe(Consumer<PlaceDataEvent>() {
                    println("placeObjectModel:"+Gson().toJson(it.data))
                    val address = it.data?.address
                    // Only 1 routes to departing; any other value, including the initial 0, is
                    // treated as going to.
                    if (clickedData == 1) {
                        tvDepartingFrom?.text = address
                        departingFromPlaceDetailsModel = DepartingFromPlacesDetailsModel(
                                it.data.locationName,
                                it.data.latitude,
                                it.data.longitude,
                                it.data.address)
                    } else {
                        if (departingFromPlaceDetailsModel != null) {
                            tvGoingTo?.text = address
                            goingToPlaceDetailsModel = GoingToPlaceDetailsModel(
                                    it.data.locationName,
                                    it.data.latitude,
                                    it.data.longitude,
                                    it.data.address)

                        } else {
                            // Only this toast is wrapped in runOnUiThread; the other branches set
                            // label text directly.
                            activity?.runOnUiThread {
                                commonFunction().toast(activity!!, "Please choose a pickup location")
                            }
                        }
                    }
                })
                )

        //handling eventbus SeatNo

        disposables.add(RxBus.listen(SeatNumberDataEvent::class.java)
                .subscribe(Consumer<SeatNumberDataEvent>() {

                    // The label is pluralised from the count: 1 gives "1 Passenger" and 3 gives "3
                    // Passengers".
                    seatNo = it?.seatNo!!.toInt()
                    if (seatNo!! > 1) {
                        tvSeatNumber?.text = "$seatNo Passengers"
                    } else {
                        tvSeatNumber?.text = "$seatNo Passenger"
                    }

                })
                )
        // Replaces the selection list with the event's list and rebuilds the label as
        // comma-separated names, so names A, B and C give "A, B, C"; an empty list skips the loop
        // and leaves the label empty.
        disposables.add(RxBus.listen(SpecialRequestListDataEvent::class.java)
                .subscribe(Consumer<SpecialRequestListDataEvent>() {
                    tvSpecialRequest!!.text = ""

                    specialRequestArrayList =  it.specialRequestArrayList
                    println("FindARideSpecial" + Gson().toJson(specialRequestArrayList))
                    for (i in 0..specialRequestArrayList.size-1){
                        val spcialRequest = tvSpecialRequest?.text.toString()
                        if (i != specialRequestArrayList.size - 1) {
                            tvSpecialRequest?.text = spcialRequest + specialRequestArrayList[i].name + ", "
                        }
                        else {
                            tvSpecialRequest?.text = spcialRequest + specialRequestArrayList[i].name
                        }

                    }

                })
                )
        return view
    }

    /**
     * Clearing disposes the RxBus subscriptions so events that arrive after the view is gone do
     * not touch old views; clear rather than dispose keeps the container usable if the view is
     * created again.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Parses "dd-MM-yyyy", which also accepts unpadded text such as "5-3-<year>"; unparseable
     * input falls back to the current time.
     */
    @SuppressLint("SimpleDateFormat")
    fun getmilifromdate(datei: String): Long {
        var date: Date? = null
        try {
            val sdf = SimpleDateFormat("dd-MM-yyyy")

            date = sdf.parse(datei)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return date?.time ?: System.currentTimeMillis()
    }
    private fun showDatePicker() {
        //Start from the selected date, or from now if none is set

        val mCal = getmilifromdate(formatedDate.toString())
        c.timeInMillis = mCal

        val year = c.get(Calendar.YEAR)
        val monthOfYear = c.get(Calendar.MONTH)
        val dayOfMonth = c.get(Calendar.DAY_OF_MONTH)

        val datef = "$dayOfMonth-${(monthOfYear + 1)}-$year"

        val f = SimpleDateFormat("dd-MM-yyyy")
        val date = f.parse(datef).time

        //Open the datepicker dialog
        val datePickerDialog = DatePickerDialog(activity!!, DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->

            //Task to be performed when a date is selected
            pendingRideDate = "${year}-${(monthOfYear + 1)}-${dayOfMonth}"
            // Month is zero-based, hence +1. Nothing is zero-padded: day 5 in March gives
            // "5-3-<year>". pendingRideDate holds the same day as year-month-day for the API.
            pendingFormatedDate = "${dayOfMonth}-${(monthOfYear + 1)}-${year}"
            // Only year, month and day change, so c keeps its previous time of day: midnight after
            // a parsed date, or the moment showDatePicker ran.
            c.set(year, monthOfYear, dayOfMonth)
            // timepicker compares this date with now: any later day counts as future, while today
            // is never after now because c's time of day is midnight or already past.
            timepicker(c.time)
        }, year, monthOfYear, dayOfMonth)
        // Sets the minimum one second before now so that today stays selectable while earlier days
        // are blocked.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000
        datePickerDialog.show()
    }

    /**
     * The search proceeds when the date label has text, or, if it is empty, when the departing
     * label has text; only when both are empty does it show the toast instead.
     */
    private fun validation() {
        if (tvRideSearchDateTime?.text.toString().equals("") || tvRideSearchDateTime?.text.toString().equals(null)){
            if (tvDepartingFrom?.text.toString().equals("") || tvDepartingFrom?.text.toString().equals(null)){
            commonFunction().toast(activity!!, "Please choose a date or departing place ")
            }else{
                //api call
                findARideApiCall()
            }
        }else{
            //api call
            findARideApiCall()
        }
    }

    var clickedData : Int = 0

    var seatNo: Int? = null
    var tvDepartingFrom : TextView? = null
    var tvGoingTo : TextView? = null
    var tvSpecialRequest : TextView? = null
    var tvRideSearchDateTime : TextView? = null
    var tvSeatNumber : TextView? = null
    var btnSearch: Button? = null
    var btnDashoard: Button? = null
    var cbFemalesOnly: CheckBox? = null
    var specialRequestArrayList : ArrayList<SpecialRequest> = ArrayList<SpecialRequest>()
    var specialRequestJsonArray: JSONArray = JSONArray()

    private fun findARideApiCall() {

        showProgressDialog()

        //variables for Api call
        pickup_city = departingFromPlaceDetailsModel?.departingFromAddress
        dropoff_city = goingToPlaceDetailsModel?.goingToAddress
        // toString on a null place model gives the text "null", so an unset place sends "null" for
        // its coordinates.
        pickup_lat = departingFromPlaceDetailsModel?.departingFromPlaceLat.toString()
        pickup_lng = departingFromPlaceDetailsModel?.departingFromPlaceLong.toString()
        dropoff_lat = goingToPlaceDetailsModel?.goingToPlaceLat.toString()
        dropoff_lng = goingToPlaceDetailsModel?.goingToPlaceLong.toString()
        date = search_ride_date
        no_of_seats = seatNo
        pickup_time = search_ride_time
        // Maps each selected request to {"id": id}; an empty selection gives [].
        specialRequestJsonArray = JSONArray(specialRequestArrayList.map { org.json.JSONObject().put("id", it.id) })
        special_request = specialRequestJsonArray
        transportation_type_id_int = transportation_type_id?.toInt()

        Log.e("param_find_ride", "-pickup_city-" + pickup_city +
                "-dropoff_city-" + dropoff_city +
                "-pickup_lat-" + pickup_lat +
                "-pickup_lng-" + pickup_lng +
                "-dropoff_city-" + dropoff_city +
                "-dropoff_lat-" + dropoff_lat +
                "-dropoff_lng-" + dropoff_lng +
                "-date-" + date +
                "-no_of_seats-" + no_of_seats.toString() +
                "-pickup_time-" + pickup_time +
                "-special_request-" + special_request.toString() +
                "-no_of_seats-" + no_of_seats.toString() +
                "-transportation_type_id-" + transportation_type_id!! +
                "FemaleOnlyValue" + femalesOnlyValue)

        // The request is built by ApiCall.initApiCall(BaseUrl).search_ride and sent with code 100;
        // the progress dialog stays up until a callback dismisses it.
        ApiCall.getInstance(this, activity).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).search_ride(
                pickup_city,
                dropoff_city,
                pickup_lat,
                pickup_lng,
                dropoff_lat,
                dropoff_lng,
                date,
                no_of_seats,
                pickup_time,
            special_request!!,
                transportation_type_id_int!!,
                femalesOnlyValue!!),
            100)



    }

    /**
     * The picker opens at the current hour and minute in 12-hour mode; date_status tells checkTime
     * whether the chosen day is later than now.
     */
    private fun timepicker(date: Date) {
        var date_status = false
        val c = Calendar.getInstance()
        var mHour = c.get(Calendar.HOUR_OF_DAY)
        var mMinute = c.get(Calendar.MINUTE)

        if (date.after(Date())) {
            date_status = true
        }


        // Launch Time Picker Dialog
        val timePickerDialog = TimePickerDialog(activity,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                mHour = hourOfDay
                mMinute = minute
                // The pending date and the time are committed only when checkTime accepts; when it
                // rejects, checkTime reopens the picker itself.
                if (checkTime(mHour,mMinute,date_status)) {
                    search_ride_date = pendingRideDate
                    formatedDate = pendingFormatedDate
                    // No zero padding is added, so 9:05 is stored as "9:5".
                    search_ride_time = hourOfDay.toString() + ":" + minute
                    tvRideSearchDateTime?.text = "$formatedDate $hourOfDay:$minute"
                }
            }, mHour, mMinute, false)
        timePickerDialog.show()
    }


    /**
     * For a future day any time passes; for today the time must be later than the current minute,
     * so at 14:30 a pick of 14:30 is rejected and 14:31 is accepted. On rejection it shows a toast
     * and reopens the picker with c.time, which repeats until the user picks a valid time or
     * cancels.
     */
    fun checkTime(hourOfDay : Int, minute : Int, date_status : Boolean): Boolean {
        if (!date_status) {
            val today = Calendar.getInstance()
            val currentHour = today.get(Calendar.HOUR_OF_DAY)
            if (hourOfDay < currentHour || (hourOfDay == currentHour && minute <= today.get(Calendar.MINUTE))) {
                Toast.makeText(activity, "Cant select past time", Toast.LENGTH_SHORT).show()
                timepicker(c.time)
                return false
            }

        }
        return true
    }


    /**
     * Empties all five selection labels but leaves the backing fields and models as they are.
     */
    private fun cleartext(){
        tvDepartingFrom?.text = ""
        tvGoingTo?.text = ""
        tvSpecialRequest?.text = ""
        tvRideSearchDateTime?.text = ""
        tvSeatNumber?.text = ""
    }
    /**
     * Casts the response to FindRideResultModel without checking resultCode. success 1 with at
     * least one ride opens the results screen; success 1 with no rides, or any other success
     * value, shows an alert.
     */
    override fun<T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        val findRideResult = response as FindRideResultModel
        val message = findRideResult.message
        val success = findRideResult.success
        when(success){
            1 -> {
                // success 1 with an empty ride list shows an alert.
                if (findRideResult.rides.size>0){
                    val intent = Intent(activity, FindRideResultActivity::class.java)
                    intent.putExtra("pickup_city",pickup_city)
                    intent.putExtra("dropoff_city",dropoff_city)
                    intent.putExtra("pickup_lat",pickup_lat)
                    intent.putExtra("pickup_lng",pickup_lng)
                    intent.putExtra("dropoff_lat",dropoff_lat)
                    intent.putExtra("dropoff_lng",dropoff_lng)
                    // The results screen gets the day-month-year display date, not the
                    // year-month-day value sent to the API.
                    intent.putExtra("date",formatedDate)
                    intent.putExtra("no_of_seats",no_of_seats)
                    intent.putExtra("pickup_time",pickup_time)
                    intent.putExtra("special_request",specialRequestArrayList)
                    intent.putExtra("femalesOnlyValue",femalesOnlyValue)

                    startActivity(intent)
                } else {
                    showAlert("No rides found")
                }
            }
            else -> {
                showAlert(message)
            }
        }

    }

    /**
     * Shows the throwable's message, which the !! requires to be non-null.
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
     * Both helpers use the dialog built in onCreateView, so they must not run before it.
     */
    fun showProgressDialog(){
        dialog!!.show()
    }
    fun dismissProgress(){
        dialog!!.dismiss()
    }

    /**
     * Uses the framework AlertDialog rather than the androidx one used for progress, with a single
     * Ok button that only dismisses it.
     */
    private fun showAlert(msg : String){
        val alertDialog : android.app.AlertDialog
        val alertDialogBuilder:android.app.AlertDialog.Builder = android.app.AlertDialog.Builder(activity)
        alertDialogBuilder.setTitle("Ride")
        alertDialogBuilder.setMessage(msg)
        alertDialogBuilder.setPositiveButton("Ok", DialogInterface.OnClickListener { dialog, id -> dialog.dismiss() })
        alertDialog = alertDialogBuilder.create()
        alertDialog.show()
    }

}
