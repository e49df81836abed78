/*
 * A boat-ride search screen that collects departure and destination places, a date and time, a
 * seat count and special requests, then sends a search request and opens the results. Places come
 * back from BoatDepartingFromToFragment through onPlaceDataSet, with clickedData saying which
 * field is being filled. Seat count and special requests arrive as RxBus events from other
 * activities. The date and time pickers are chained, and the date only counts once a valid time is
 * picked. The search button runs findARideApiCall, and ApiCall reports back through
 * handleResponse, handleError or ErrorMessage, each of which first dismisses the progress dialog.
 */
package com.ixdator.triskel.boat.fragments

import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.FindARideSeatNoActivity
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.Interfaces.BoatPlaceSearchInterface
import com.ixdator.triskel.ModelClass.BoatLocationSearchModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.FindRideResultModel
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.ModelClass.SpecialRequestListDataEvent
import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest
import com.ixdator.triskel.R
import com.ixdator.triskel.SpecialRequestActivity
import com.ixdator.triskel.boat.activity.FindRideResultActivityBoat
import com.ixdator.triskel.boat.model.DepartingFromPlacesDetailsModelBoat
import com.ixdator.triskel.boat.model.GoingToPlaceDetailsModelBoat
import com.google.gson.Gson

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import io.reactivex.disposables.CompositeDisposable
import org.json.JSONArray

/**
 * Serves as the ApiCall result callback and as the place-selection listener handed to
 * BoatDepartingFromToFragment.
 */
class FindARideFragmentBoat() : Fragment(), CallBackInterface,
    BoatPlaceSearchInterface {
    lateinit var homeActivity: HomeActivity

    /**
     * Sets homeActivity at construction time. With the no-argument constructor it is set only in
     * onAttach, and onCreateView reads it, so a host that is not a HomeActivity makes that read
     * throw UninitializedPropertyAccessException.
     */
    constructor(homeActivity: HomeActivity) : this() {
        this.homeActivity = homeActivity
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Replaces any constructor-supplied value whenever the host is a HomeActivity.
        if (context is HomeActivity) homeActivity = context
    }

    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModelBoat? = null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModelBoat? = null

    /**
     * Day-first, unpadded date, such as day 5 of month index 2 giving "5-3-" plus the year. It
     * seeds the date picker and is sent to the results screen.
     */
    var formatedDate: String? = null
    /**
     * Year-first form of the same date, sent as the date in the search request.
     */
    var search_ride_date: String? = null
    var search_ride_time: String? = null
    /**
     * Stays null until a SeatNumberDataEvent arrives, and is passed to the seat screen as
     * passengerCount.
     */
    var seatNo: Int? = null
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var btnSearch: Button? = null
    var tvSpecialRequest: TextView? = null
    var tvRideSearchDateTime: TextView? = null
    var tvSeatNumber: TextView? = null
    var dialog: AlertDialog? = null
    var transportation_type_id: String? = null
    /**
     * 1 means the departure picker is open. Any other value, including the initial 0, makes
     * onPlaceDataSet fill the destination.
     */
    var clickedData: Int = 0

    /*Backend Data*/
    var pickup_city: String? = null
    var dropoff_city: String? = null
    var pickup_lat: String? = null
    var pickup_lng: String? = null
    var dropoff_lat: String? = null
    var dropoff_lng: String? = null
    var date: String? = null
    var no_of_seats: Int? = null
    var pickup_time: String? = null
    var special_request: JSONArray? = null
    var transportation_type_id_int: Int? = null
    var fromId: Int = 0
    var toId: Int = 0
    var specialRequestArrayList: ArrayList<SpecialRequest> = ArrayList()
    var specialRequestJsonArray = JSONArray()
    private val disposables = CompositeDisposable()
    /**
     * These hold the date from the date picker until checkTime accepts a time. Cancelling the time
     * picker therefore leaves the previously committed date untouched.
     */
    private var pendingRideDate: String? = null
    private var pendingFormatedDate: String? = null

    /**
     * The picker's name fills both the name and the address slot of the model, so the address sent
     * on later is the place name.
     */
    override fun onPlaceDataSet(model: BoatLocationSearchModel.locationModel) {
        println("boatSearchPlace:" + Gson().toJson(model))

        // The else branch covers 2 and also 0, for a callback that arrives before either field was
        // clicked.
        if (clickedData == 1) {
            tvDepartingFrom!!.text = model.name
            this.departingFromPlaceDetailsModel = DepartingFromPlacesDetailsModelBoat(
                model.id,
                model.name,
                model.latitude,
                model.longitude,
                model.name
            )

        } else {
            tvGoingTo!!.text = model.name
            this.goingToPlaceDetailsModel =
                GoingToPlaceDetailsModelBoat(
                    model.id,
                    model.name,
                    model.latitude,
                    model.longitude,
                    model.name
                )
        }
    }

    override fun onItemClick(model: BoatLocationSearchModel.locationModel) {

    }


    /**
     * The cast assumes every result on this callback is a FindRideResultModel, and resultCode is
     * not checked.
     */
    override fun <T> handleResponse(t: T, resultCode: Int) {
        dismissProgress()
        val responseModel = (t as FindRideResultModel)
        val message = responseModel.message
        val success = responseModel.success

        // A null success or any value other than 1 shows the server's message instead.
        if (success != null && success == 1) {
            // When success is 1 but no rides are returned, an alert says so.
            if (responseModel.rides.size > 0) {
                val intent = Intent(activity, FindRideResultActivityBoat::class.java)
                intent.putExtra("pickup_city", pickup_city.toString())
                intent.putExtra("dropoff_city", dropoff_city)
                // Ids travel as strings, and the date sent is the day-first formatedDate rather
                // than the year-first value used in the request.
                intent.putExtra("pickup_city_id", fromId.toString())
                intent.putExtra("dropoff_city_id", toId.toString())
                intent.putExtra("pickup_lat", pickup_lat)
                intent.putExtra("pickup_lng", pickup_lng)
                intent.putExtra("dropoff_lat", dropoff_lat)
                intent.putExtra("dropoff_lng", dropoff_lng)
                intent.putExtra("date", formatedDate)
                intent.putExtra("no_of_seats", no_of_seats)
                intent.putExtra("pickup_time", pickup_time)
                intent.putExtra("special_request", specialRequestArrayList)
                startActivity(intent)
            } else {
                showAlert("No rides found")
            }
        } else {
            showAlert(message)
        }
    }

    /**
     * Both error paths hide the progress dialog before showing a toast.
     */
    override fun handleError(t: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, t.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_find_aride_boat, container, false)
        homeActivity.tvTitle?.let {
            it.text = "Find a ride"
        }
        // Read as a string here and converted to Int only when a search is sent.
        transportation_type_id =
            commonFunction().getSharedPreferences(activity!!, "transportation_type_id")
        tvDepartingFrom = view.findViewById(R.id.tv_find_a_ride_departing_from_boat)
        tvGoingTo = view.findViewById(R.id.tv_find_a_ride_going_to_boat)
        tvSpecialRequest = view.findViewById(R.id.tv_find_a_ride_special_request_boat)
        tvRideSearchDateTime = view.findViewById(R.id.tv_find_a_ride_date_time_boat)
        tvSeatNumber = view.findViewById(R.id.tv_find_a_ride_passenger_count_boat)
        btnSearch = view.findViewById(R.id.btn_find_a_ride_search_boat)
        // One non-cancelable progress dialog is built per view and reused by showProgressDialog
        // and dismissProgress. Both calls need this step to have run first.
        val builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        tvDepartingFrom?.let {
            it.setOnClickListener {
                // The departure picker gets id 0. The user picks later, so setting clickedData
                // after the transaction is still in time for the callback.
                replaceFragment(
                    BoatDepartingFromToFragment(
                        this,
                        0
                    )
                )
                clickedData = 1
            }
        }
        tvGoingTo?.let {
            it.setOnClickListener {
                // A destination can only be chosen after a departure. The departure's id is passed
                // to the picker.
                if (departingFromPlaceDetailsModel != null) {
                    replaceFragment(
                        BoatDepartingFromToFragment(
                            this,
                            departingFromPlaceDetailsModel!!.departingFromId
                        )
                    )
                    clickedData = 2
                } else {
                    commonFunction().toast(context!!, "Please choose a departing location")
                }
            }
        }
        tvSpecialRequest?.let {
            it.setOnClickListener {
                // Empties the list before the request screen opens. The list is replaced when that
                // screen posts a SpecialRequestListDataEvent, and the label keeps its old text
                // until then.
                if (specialRequestArrayList.size > 0) {
                    Log.e("clearvalue", "true")
                    specialRequestArrayList.clear()
                }
                var intent = Intent(activity, SpecialRequestActivity::class.java)
                startActivity(intent)
            }
        }
        tvRideSearchDateTime?.let {
            it.setOnClickListener {
                showDatePicker()
            }
        }
        tvSeatNumber?.let {
            it.setOnClickListener {
                var intent = Intent(activity, FindARideSeatNoActivity::class.java)
                intent.putExtra("passengerCount", seatNo)
                startActivity(intent)
            }
        }
        btnSearch?.let {
            it.setOnClickListener {
                validation()
            }
        }

        // Picks singular or plural wording, so 3 gives "3 Passengers" and 1 gives "1 Passenger".
        val seatSubscription = RxBus.listen(SeatNumberDataEvent::class.java).subscribe { event ->
            seatNo = event.seatNo.toInt()
            if (seatNo!! > 1) {
                tvSeatNumber?.text = "$seatNo Passengers"
            } else {
                tvSeatNumber?.text = "$seatNo Passenger"
            }
        }
        // Subscriptions are added on every onCreateView and cleared in onDestroyView, so none
        // outlives its view.
        disposables.add(seatSubscription)
        // Takes the event's list as the new list and rebuilds the label as comma-joined names, so
        // names A and B give "A, B". An empty list leaves the label blank.
        val specialRequestSubscription = RxBus.listen(SpecialRequestListDataEvent::class.java).subscribe { event: SpecialRequestListDataEvent ->
            tvSpecialRequest!!.text = ""
            specialRequestArrayList = event.specialRequestArrayList
            println("FindARideSpecial" + Gson().toJson(specialRequestArrayList))
            if (specialRequestArrayList.size > 0)
                for (i in 0..specialRequestArrayList.size - 1) {
                    if (i != specialRequestArrayList.size - 1) {
                        tvSpecialRequest?.let {
                            it.text = "${tvSpecialRequest!!.text}${specialRequestArrayList[i].name}, "
                        }
                    } else {
                        tvSpecialRequest?.let {
                            it.text = "${tvSpecialRequest!!.text}${specialRequestArrayList[i].name}"

                        }
                    }
                }
        }
        disposables.add(specialRequestSubscription)
        return view
    }

    override fun onDestroyView() {
        // clear keeps the container usable, so a recreated view can add new subscriptions to it.
        disposables.clear()
        super.onDestroyView()
    }


    /**
     * Shared by the picker chain. showDatePicker seeds it, the date listener sets the chosen day,
     * and checkTime reopens the time picker with its time.
     */
    var c = Calendar.getInstance()
    /**
     * Parses a day-month-year string. If parsing fails, including the text "null" from an unset
     * formatedDate, it falls back to the current time.
     */
    fun getmilifromdate(datei: String): Long {
        var date: Date? = null
        val df = SimpleDateFormat("dd-MM-yyyy")
        try {
            date = df.parse(datei)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        if (date == null) {
            return System.currentTimeMillis()
        } else {
            return date!!.time
        }
    }

    /**
     * Adds rather than replaces and records a back-stack entry, so going back returns to this
     * fragment with its fields kept.
     */
    fun replaceFragment(fragment: Fragment) {
        activity!!.supportFragmentManager.beginTransaction()
            .add(R.id.fmlyt_replace_fragments, fragment)
            .addToBackStack(null).commit()
    }

    private fun showDatePicker() {

        // The picker opens on the last committed date, or on today if none has been committed.
        val todayMili = getmilifromdate(formatedDate.toString())
        c!!.setTimeInMillis(todayMili)
        val mYear = c!!.get(Calendar.YEAR) // current year
        val mMonth = c!!.get(Calendar.MONTH) // current month
        val mDay = c!!.get(Calendar.DAY_OF_MONTH) // current day


        val strDate = "$mDay-${mMonth + 1}-$mYear"
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val dateMilli = sdf.parse(strDate).time

        // date picker dialog
        val datePickerDialog = DatePickerDialog(
            activity!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                pendingRideDate = "$year-${monthOfYear + 1}-$dayOfMonth"
                pendingFormatedDate = "$dayOfMonth-${monthOfYear + 1}-$year"
                // Only the year, month and day change here. The time of day stays from the earlier
                // setTimeInMillis, either midnight from a parsed date or the current clock.
                c.set(year, monthOfYear, dayOfMonth)
                timepicker(c.time)
            },
            mYear, mMonth, mDay
        )
        // The minimum sits one second in the past so today can still be chosen.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000;
        datePickerDialog.show()
    }

    private fun validation() {
        findARideApiCall()
    }

    /**
     * Shows the progress dialog before the request is sent. Every ApiCall callback path dismisses
     * it.
     */
    private fun findARideApiCall() {
        showProgressDialog()
        pickup_city =
            this@FindARideFragmentBoat.departingFromPlaceDetailsModel?.departingFromAddress
        dropoff_city = this@FindARideFragmentBoat.goingToPlaceDetailsModel?.goingToAddress
        // If no departure was chosen, the safe call yields null and toString turns it into the
        // text "null". The same applies to the destination coordinates below.
        pickup_lat =
            this@FindARideFragmentBoat.departingFromPlaceDetailsModel?.departingFromPlaceLat.toString()
        pickup_lng =
            this@FindARideFragmentBoat.departingFromPlaceDetailsModel?.departingFromPlaceLong.toString()
        dropoff_lat = this@FindARideFragmentBoat.goingToPlaceDetailsModel?.goingToPlaceLat.toString()
        dropoff_lng =
            this@FindARideFragmentBoat.goingToPlaceDetailsModel?.goingToPlaceLong.toString()
        date = search_ride_date
        no_of_seats = seatNo
        pickup_time = search_ride_time
        // Sends each request as an object holding only its id, so ids 4 and 7 become
        // [{"id":4},{"id":7}].
        specialRequestJsonArray = JSONArray(specialRequestArrayList.map { org.json.JSONObject().put("id", it.id) })
        special_request = specialRequestJsonArray
        // toInt throws NumberFormatException if the stored preference is not numeric.
        transportation_type_id_int = transportation_type_id?.toInt()
        // If no place was chosen, fromId and toId keep their previous values, starting at 0.
        departingFromPlaceDetailsModel?.let {
            fromId = it.departingFromId
        }

        goingToPlaceDetailsModel?.let {
            toId = it.goingToId
        }
        // Only ids, date, seats, time and requests go to search_ride_boat. City names and
        // coordinates are kept for the results intent, and the request code is 100.
        ApiCall.getInstance(this@FindARideFragmentBoat, activity)!!
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).search_ride_boat(
                    fromId,
                    toId,
                    date,
                    no_of_seats,
                    pickup_time,
                    special_request
                ),
                100
            )

    }


    /**
     * dateStatus is true when the selected instant is after now. A later day passes, while today
     * usually fails, because its time part is midnight or a moment already past, so checkTime then
     * enforces a future time.
     */
    private fun timepicker(date: Date) {
        var dateStatus = if (date.after(Date()))
            true
        else
            false
        println("selectedTime:$dateStatus")
        // Get Current Time
        val c = Calendar.getInstance()
        // The dialog opens on the current clock time in 12-hour mode.
        var mHour = c.get(Calendar.HOUR_OF_DAY)
        var mMinute = c.get(Calendar.MINUTE)

        // Time Picker Dialog
        val timePickerDialog = TimePickerDialog(
            activity,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                mHour = hourOfDay
                mMinute = minute
                // The pending date, the time and the label are committed only when the time passes
                // the check.
                if (checkTime(mHour, mMinute, dateStatus)) {
                    search_ride_date = pendingRideDate
                    formatedDate = pendingFormatedDate
                    // Minutes are not zero-padded, so 9:05 is stored and shown as "9:5".
                    search_ride_time = "$hourOfDay:$minute"
                    tvRideSearchDateTime?.let {
                        it.text = "$formatedDate $hourOfDay:$minute"
                    }
                }
            },
            mHour,
            mMinute,
            false
        )
        timePickerDialog.show()
    }


    /**
     * Applies only when the date is not in the future, and rejects any time at or before the
     * current minute. At 14:30, choosing 14:30 fails and 14:31 passes.
     */
    fun checkTime(hourOfDay: Int, minute: Int, dateStatus: Boolean): Boolean {
        if (!dateStatus) {
            val now = Calendar.getInstance()
            if (hourOfDay < now[Calendar.HOUR_OF_DAY] ||
                (hourOfDay == now[Calendar.HOUR_OF_DAY] && minute <= now[Calendar.MINUTE])
            ) {
                Toast.makeText(activity, "Cant select past time", Toast.LENGTH_SHORT).show()
                // On rejection the time picker reopens using the shared field c, not the local c
                // inside timepicker.
                timepicker(this.c.time)
                return false
            }
        }
        return true
    }

    private fun cleartext() {
        tvDepartingFrom?.let {
            it.text = ""
        }
        tvGoingTo?.let {
            it.text = ""
        }
        tvSpecialRequest?.let {
            it.text = ""
        }
        tvRideSearchDateTime?.let {
            it.text = ""
        }
        tvSeatNumber?.let {
            it.text = ""
        }
    }

    fun showProgressDialog() {
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * Uses the platform AlertDialog, separate from the androidx dialog used for progress. The
     * single button only dismisses it.
     */
    private fun showAlert(msg: String) {
        val builder: android.app.AlertDialog.Builder =
            android.app.AlertDialog.Builder(activity)
        builder.setTitle("Ride")
        builder.setMessage(msg)
        builder.setPositiveButton(
            "Ok"
        ) { dialog, which -> dialog.dismiss() }
        val alertDialog: android.app.AlertDialog? = builder.create()
        alertDialog!!.show()
    }
}
