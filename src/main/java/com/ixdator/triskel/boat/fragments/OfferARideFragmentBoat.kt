/*
 * Collects and publishes a boat ride offer: departing and destination places arrive through the
 * onPlaceDataSet callback, the date and time come from chained pickers, and seat count, pickup
 * stops and return-trip details arrive as RxBus events. Publishing runs through validation, then a
 * cost request (result code 300), then a confirmation dialog whose confirm button posts the offer
 * (result code 100). handleResponse sends each reply down a branch chosen by its result code.
 * Every step reads and writes the same mutable fields, so the pickers must set them before publish
 * is pressed.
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
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.Interfaces.BoatPlaceSearchInterface
import com.ixdator.triskel.ModelClass.BoatLocationSearchModel
import com.ixdator.triskel.ModelClass.DistanceMatrixApiModel.DistanceMatrixApiModel
import com.ixdator.triskel.ModelClass.MyRequestModel
import com.ixdator.triskel.ModelClass.PickUpLocationModel
import com.ixdator.triskel.ModelClass.PickupLocationListDataEvent
import com.ixdator.triskel.ModelClass.ReturnRideDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.R
import com.ixdator.triskel.ReturnRideActivity
import com.ixdator.triskel.boat.activity.AddBoatDetailsActivity
import com.ixdator.triskel.boat.activity.NumberOfSeatActivityBoat
import com.ixdator.triskel.boat.activity.RideSuccessActivityBoat
import com.ixdator.triskel.boat.model.ConfirmBookingCostModelBoat
import com.ixdator.triskel.boat.model.DepartingFromPlacesDetailsModelBoat
import com.ixdator.triskel.boat.model.GoingToPlaceDetailsModelBoat
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

/**
 * The no-argument constructor is what the framework uses to recreate the fragment; in that case
 * homeActivity and requestModel stay unset until onAttach restores them from the arguments Bundle
 * or the host context.
 */
class OfferARideFragmentBoat() : Fragment(),
    CallBackInterface, BoatPlaceSearchInterface {
    lateinit var homeActivity: HomeActivity
    var bookStatus:Boolean = false
    lateinit var requestModel:MyRequestModel

    /**
     * Besides setting the fields directly, this writes bookStatus and requestModel into arguments
     * so onAttach can restore them after a recreation through the no-argument constructor;
     * homeActivity is not saved and is taken again from the context.
     */
    constructor(homeActivity: HomeActivity,bookStatus:Boolean,requestModel:MyRequestModel) : this() {
        this.homeActivity = homeActivity
        this.requestModel = requestModel
        arguments = Bundle().apply { putBoolean("bookStatus", bookStatus); putSerializable("requestModel", requestModel) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is HomeActivity) homeActivity = context
        // The elvis fallback only applies when arguments is null; if arguments exists but lacks
        // the key, getBoolean yields false.
        bookStatus = arguments?.getBoolean("bookStatus") ?: bookStatus
        // A missing or wrongly typed entry falls back to the field, which must then already have
        // been set by the secondary constructor or reading it throws.
        requestModel = arguments?.getSerializable("requestModel") as? MyRequestModel ?: requestModel
    }

    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var tvTitle: TextView? = null
    var tvReturnRide: TextView? = null
    var tvDateTime: TextView? = null
    var tvPassengerCount: TextView? = null
    var btnPublishRide: Button? = null

    /**
     * Set to 1 by the departing field's listener and 2 by the destination field's listener;
     * onPlaceDataSet treats every value other than 1 as the destination.
     */
    var clickedData: Int = 0
    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModelBoat? =
        null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModelBoat? = null

    /**
     * Filled only by the distance-matrix branch of handleResponse from the first row's first
     * element.
     */
    var totaldistance: Int? = null
    var duration: Int? = null
    var transportation_type_id: String? = null

    /**
     * Set to 1 by the publish button and reset to 0 on every response; validation only requests
     * the cost while it is 1.
     */
    var callActiveStatus:Int = 0
    /**
     * Unpadded day-month-year text set by the date picker, for example "5-3-2024"; null until a
     * date is picked, which the return-ride button checks.
     */
    var formatedDate:String? = null
    /**
     * Zero-padded year-month-day text sent as the ride date.
     */
    var date_time:String? = null
    var returnDate:String? = null
    var retunTime:String? = null
    /**
     * Hour and minute joined as a decimal and passed to the return-ride screen; ride_time holds
     * the same choice as "H:m" for the offer request.
     */
    var ride_time_Double:Double? = null
    var ride_time:String? = null
    var repeat_count:Int? = null
    var repeat_end_date:String? = null
    var comparedTime:Date? = null
    var seatNo:Int? = null
    /**
     * 0 means no return trip, and offerArideApiCall then sends empty return date and time.
     */
    var returnStatusValue:Int? = 0
    var returnStatusFlag:String = "Return: Yes"
    var repeat_every:Int? = 2
    val repeat_on = ArrayList<String>()
    var recurring:Int? = 1
    var ride_request:Int = 0

    /**
     * Replaced wholesale by each PickupLocationListDataEvent and mirrored into
     * pickUpLocationjsonArray as one JSON object per stop.
     */
    var pickUpLocationArrayList = ArrayList<PickUpLocationModel>()
    var pickUpLocationjsonArray: JSONArray = JSONArray()

    override fun onItemClick(model: BoatLocationSearchModel.locationModel) {
    }

    /**
     * The place name fills both the name and the address slot of the model, and offerArideApiCall
     * later reads the address slot as both place name and address.
     */
    override fun onPlaceDataSet(model: BoatLocationSearchModel.locationModel) {
        if (clickedData == 1) {
            tvDepartingFrom!!.setText(model.name)
            departingFromPlaceDetailsModel = DepartingFromPlacesDetailsModelBoat(
                model.id,
                model.name,
                model.latitude,
                model.longitude,
                model.name
            )
        } else {
            tvGoingTo!!.setText(model.name)
            goingToPlaceDetailsModel = GoingToPlaceDetailsModelBoat(
                model.id,
                model.name,
                model.latitude,
                model.longitude,
                model.name
            )
        }
    }

    /**
     * Result code 100 is the offer reply, 300 the cost reply, and any other code is cast to a
     * distance-matrix model, which getDistanceInfo requests with 200. The progress dialog is
     * dismissed and callActiveStatus cleared before branching.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        println("OfferRideParamsResponse:" + Gson().toJson(response))
        callActiveStatus = 0
        commonFunction().PrintLog("resultCode__1", resultCode.toString())
        if (resultCode == 100) {
            commonFunction().PrintLog("resultCode__2", resultCode.toString())
            // The offer reply is read by converting it to a string and parsing that as JSON, so
            // its toString must produce JSON text with success and vehicle_status keys.
            var jsonData = JSONObject(response.toString())


            // Success with vehicle_status "0" still only shows the add-boat dialog; success
            // otherwise resets seats to 1, clears the pickup list and the text fields, and opens
            // the success screen with rideRequestSeccess set to 1.
            if (jsonData.getString("success").equals("1")) {
                seatNo = 1
                if (pickUpLocationArrayList != null) {
                    pickUpLocationArrayList.clear()
                }

                if (jsonData.getString("vehicle_status").equals("0")) {
                    showAlertAddCar()
                }else{
                    seatNo = 1
                    if (pickUpLocationArrayList != null) {
                        pickUpLocationArrayList.clear()
                    }
                    // Only the text views are cleared; the place models, dates and times keep
                    // their values, but validation now fails until the fields are filled again.
                    cleartext()
                    val intent = Intent(activity!!, RideSuccessActivityBoat::class.java)
                    intent.putExtra("rideRequestSeccess", 1)
                    startActivity(intent)
                }
            } else {
                // On failure a vehicle_status of "0" takes precedence over the server message.
                if (jsonData.getString("vehicle_status").equals("0")) {
                    showAlertAddCar()
                } else {
                    commonFunction().toast(activity!!, jsonData.getString("message"))
                }
            }

        } else if(resultCode == 300){
            println("costResponse:" + Gson().toJson(response))

            // A vehicle_status of 0 means no boat is registered, so the add-boat dialog replaces
            // the cost confirmation.
            var costResponse: ConfirmBookingCostModelBoat = response as ConfirmBookingCostModelBoat
            if (costResponse.vehicle_status == 0){
                showAlertAddCar()
            }else{
                showAlert(costResponse)
            }
        }
        else {
            commonFunction().PrintLog("resultCode__3", resultCode.toString())
            var distanceMatrixModel: DistanceMatrixApiModel =
                response as DistanceMatrixApiModel
            // Only the first row and first element are read, so a reply with an empty rows or
            // elements list throws here.
            totaldistance = distanceMatrixModel.rows[0].elements[0].distance.value
            duration = distanceMatrixModel.rows[0].elements[0].duration.value
            commonFunction().PrintLog("DistanceCheck", totaldistance.toString())
            commonFunction().PrintLog("DurationCheck", duration.toString())
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }

    /**
     * Progress dialog built in onCreateView; showProgressDialog and dismissProgress need
     * onCreateView to have run first.
     */
    var dialog : AlertDialog? = null

    private val disposables = CompositeDisposable()

    /**
     * Shared by the date picker, its listener and checkTime: showDatePicker seeds it, the date
     * listener sets the chosen day on it, and a rejected time reopens the time picker with its
     * value.
     */
    var c = Calendar.getInstance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val rootView: View =
            inflater.inflate(R.layout.fragment_offer_aride_boat_layout, container, false)
        // The host activity's title view is reused, so the title changes while this fragment is
        // shown.
        homeActivity.tvTitle?.text = "Offer a ride"

        // A non-cancelable dialog with a transparent window background, so only the progress
        // layout is visible and back cannot dismiss it.
        var builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        transportation_type_id = commonFunction().getSharedPreferences(activity!!,"transportation_type_id")
        commonFunction().PrintLog("ttid",transportation_type_id.toString())

        tvDepartingFrom = rootView.findViewById(R.id.tv_offer_a_ride_departing_from)
        tvGoingTo = rootView.findViewById(R.id.tv_offer_a_ride_going_to)
        tvReturnRide = rootView.findViewById(R.id.tv__offer_a_ride_return_ride)
        tvDateTime = rootView.findViewById(R.id.tv_offer_a_ride_date_time)
        tvPassengerCount = rootView.findViewById(R.id.tv_offer_a_ride_passenger_count)
        btnPublishRide = rootView.findViewById(R.id.btn_offer_a_ride_publish)

        // clickedData tells onPlaceDataSet which field the chosen place fills when the picker
        // reports back.
        tvDepartingFrom?.setOnClickListener {
            // The departing picker receives 0, while the destination picker below receives the
            // chosen departing id.
            replaceFragment(
                BoatDepartingFromToFragment(
                    this,
                    0
                )
            )
            clickedData = 1
        }

        // A destination can only be chosen after a departing place, since its picker needs the
        // departing id.
        tvGoingTo?.setOnClickListener {
            if (departingFromPlaceDetailsModel != null) {
                replaceFragment(
                    BoatDepartingFromToFragment(
                        this,
                        departingFromPlaceDetailsModel!!.departingFromId
                    )
                )
                clickedData = 2
            } else {
                commonFunction().toast(context!!,"Please choose a departing location")
            }
        }

        // The current label decides which flag is sent: "Return: Yes" forwards returnStatusFlag,
        // anything else sends "Return: No" plus comparedTime. After cleartext empties the label,
        // the second branch is taken.
        tvReturnRide?.setOnClickListener {
            if (formatedDate != null) {
                if (tvReturnRide!!.text.toString().equals("Return: Yes")) {
                    var intent = Intent(activity,ReturnRideActivity::class.java)
                    intent.putExtra("returnStatusFlag",returnStatusFlag)
                    intent.putExtra("selectedTodayDate",formatedDate)
                    intent.putExtra("selectedTodayDateFormated",date_time)
                    intent.putExtra("selectedTodayTime",ride_time_Double)
                    startActivity(intent)
                }else{
                    var intent = Intent(activity,ReturnRideActivity::class.java)
                    intent.putExtra("returnStatusFlag","Return: No")
                    intent.putExtra("selectedTodayDate",formatedDate)
                    intent.putExtra("selectedTodayTime",ride_time_Double)
                    intent.putExtra("selectedTodayDateFormated",date_time)
                    intent.putExtra("comparedDate",comparedTime)
                    startActivity(intent)
                }
            }else{
                commonFunction().toast(activity!!,"Please select ride date")
            }
        }

        tvDateTime?.setOnClickListener {
            showDatePicker()
        }

        // The chosen count comes back through SeatNumberDataEvent, not an activity result.
        tvPassengerCount?.setOnClickListener {
            var intent = Intent(activity,NumberOfSeatActivityBoat::class.java)
            intent.putExtra("passengerCount",seatNo)
            startActivity(intent)
        }

        // repeat_on is emptied before each attempt, and callActiveStatus opens the gate in
        // validation for this press.
        btnPublishRide?.setOnClickListener {
            callActiveStatus = 1
            repeat_on.clear()
            validation()
        }

        // Subscriptions go into disposables, which onDestroyView clears, so each view lifetime
        // holds one set of listeners.
        disposables.add(RxBus.listen(
            SeatNumberDataEvent::class.java
        )
            .subscribe(Consumer<SeatNumberDataEvent> { sampleEvent ->
                seatNo = sampleEvent.seatNo.toInt()
                // One seat gives "1 Passenger", three give "3 Passengers"; values below 2 all take
                // the singular.
                if (seatNo!! > 1){
                    tvPassengerCount?.text = "$seatNo Passengers"
                }else{
                    tvPassengerCount?.text = "$seatNo Passenger"
                }
            }))

        // Each event replaces the list and appends one JSON object per stop to
        // pickUpLocationjsonArray, with the name reused as city, empty distance and duration, and
        // order_count counting from 1. Two stops give order_count 1 and 2.
        disposables.add(RxBus.listen(
            PickupLocationListDataEvent::class.java
        )
            .subscribe(Consumer<PickupLocationListDataEvent> { sampleEvent ->

                if (pickUpLocationArrayList.size > 0){
                    // The JSON array is reset only when a previous list existed; otherwise new
                    // objects are appended to the current array.
                    pickUpLocationjsonArray = JSONArray()
                    pickUpLocationArrayList.clear()
                }

                pickUpLocationArrayList  = sampleEvent.pickUpLocationArrayList
                if (pickUpLocationArrayList != null){
                    for (i in 0 .. pickUpLocationArrayList.size - 1) {
                        val jobjet = JSONObject()
                        jobjet.put("location",pickUpLocationArrayList[i].pickupLocationName)
                        jobjet.put("city", pickUpLocationArrayList[i].pickupLocationName)
                        jobjet.put("latitude",pickUpLocationArrayList[i].pickupLocationLatitude.toString())
                        jobjet.put("longitude",pickUpLocationArrayList[i].pickupLocationLongitude.toString())
                        jobjet.put("distance","")
                        jobjet.put("duration","")
                        jobjet.put("order_count",i + 1)
                        commonFunction().PrintLog("pickData",jobjet.toString())
                        pickUpLocationjsonArray.put(jobjet)
                    }
                }
                commonFunction().PrintLog("ArrayListpickupList", pickUpLocationjsonArray.toString())

            }))

        // The return label, status value, date and time are stored for offerArideApiCall, which
        // blanks the date and time when the status is 0.
        disposables.add(RxBus.listen(
            ReturnRideDataEvent::class.java
        )
            .subscribe { sampleEvent ->
                tvReturnRide?.text = sampleEvent.returnStatusText
                returnStatusValue = sampleEvent.returnStatusValue
                returnDate = sampleEvent.returnDate
                retunTime = sampleEvent.returnTime
                commonFunction().PrintLog("Retun_tvReturnRide",tvReturnRide.toString())
                commonFunction().PrintLog("Return_returnStatusValue",returnStatusValue.toString())
                commonFunction().PrintLog("Return_returnDate",returnDate.toString())
                commonFunction().PrintLog("Return_retunTime", retunTime.toString())
            })

        println("requestStatus:" + Gson().toJson(requestModel))
        // A request with id 0 is treated as empty and leaves the form blank.
        if (requestModel != null && requestModel.id != 0){
            setIntentData(requestModel)
        }

        // ride_request mirrors bookStatus as 0 or 1.
        if (bookStatus == false){
            ride_request = 0
        }else{
            ride_request = 1
        }

        return rootView

    }

    /**
     * Only the text views are filled; the place models and seatNo stay unset, so
     * callOfferRideDetails still asks for the pickers to be used.
     */
    fun setIntentData(requestModel:MyRequestModel){
        tvDepartingFrom!!.setText(requestModel.from)
        tvGoingTo!!.setText(requestModel.to)
        tvDateTime!!.setText(requestModel.date + " " +requestModel.pickup_time)
        tvPassengerCount!!.setText(requestModel.no_of_seats.toString())
    }

    /**
     * Opens on the last picked day, or on today when none was picked, and hands the chosen day to
     * the time picker.
     */
    private fun showDatePicker() {

        // With no date picked, formatedDate.toString() is "null", parsing fails and
        // getmilifromdate returns the current time.
        var selectDate = getmilifromdate(formatedDate.toString())

        c.timeInMillis = selectDate
        val mYear = c.get(Calendar.YEAR)
        val mthis = c.get(Calendar.MONTH)
        val mDay = c.get(Calendar.DAY_OF_MONTH)
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val currentDate = mDay.toString() + "-" + (mthis + 1) + "-" + mYear
        commonFunction().PrintLog("todaydate",currentDate.toString())
        val millis = sdf.parse(currentDate).time


        val datePickerDialog = DatePickerDialog(activity!!,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                // zero-pad the chosen month for the yyyy-MM-dd value
                var mymonth = if (monthOfYear + 1 < 10) {
                    "0" + (monthOfYear + 1).toString()
                }else{
                    "" + (monthOfYear + 1).toString()
                }
                // The month and day are zero-padded in date_time only: month index 2 and day 5 give
                // date_time ending "-03-05" and formatedDate starting "5-3-".
                date_time = year.toString() + "-" + mymonth + "-" + (if (dayOfMonth < 10) "0$dayOfMonth" else "$dayOfMonth")
                formatedDate = "" + dayOfMonth + "-" + (monthOfYear + 1) + "-" + year
                // Only year, month and day change, so the time of day stays at midnight after an
                // earlier pick or at the opening time on the first pick; timepicker relies on this
                // to compare against now.
                c.set(year, monthOfYear, dayOfMonth)
                println("comparedTime:" + comparedTime)
                var con = c.getTime()
                timepicker(con)
            }, mYear, mthis, mDay)
        // Subtracting a second keeps today selectable while disabling earlier days.
        datePickerDialog.datePicker.minDate = System.currentTimeMillis() - 1000

        datePickerDialog.show()

    }

    /**
     * Parses day-month-year text and returns its epoch milliseconds, or the current time when
     * parsing fails.
     */
    fun getmilifromdate(datei: String): Long {
        var sdf = SimpleDateFormat("dd-MM-yyyy")
        var date: Date? = null
        try {
            date = sdf.parse(datei)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        if (date == null) {
            return System.currentTimeMillis()
        }
        return date.time
    }

    /**
     * Checks departing, destination, date-time and seat labels in that order and toasts for the
     * first empty one; only when all are filled and callActiveStatus is 1 does it request the
     * cost.
     */
    private fun validation(){
        if (!tvDepartingFrom?.text.toString().equals("")
            && !tvDepartingFrom?.text.toString().equals(null)
        ) {
            if (!tvGoingTo?.text.toString().equals("")
                && !tvGoingTo?.text.toString().equals(null)
            ) {
                if (!tvDateTime?.text.toString().equals("")
                    && !tvDateTime?.text.toString().equals(null)
                ) {
                    if (!tvPassengerCount?.text.toString().equals("")
                        && !tvPassengerCount?.text.toString().equals(null)
                    ) {
                        if (callActiveStatus == 1) {
                            callOfferRideDetails()
                        }
                    } else {
                        commonFunction().toast(activity!!, "Please enter seat number")
                    }

                } else {
                    commonFunction().toast(activity!!, "Please enter ride date and time")
                }
            } else {
                commonFunction().toast(activity!!, "Please choose a destination location")
            }
        } else {
            commonFunction().toast(activity!!, "Please choose a departing location")
        }
    }

    /**
     * Requests the trip cost with result code 300, whose reply opens the confirmation dialog.
     * Missing place models or seat count stop here with a toast, and a missing user_id preference
     * sends 0.
     */
    fun callOfferRideDetails() {
        var userData : Int = 0
        if (departingFromPlaceDetailsModel == null || goingToPlaceDetailsModel == null || seatNo == null) {
            commonFunction().toast(activity!!, "Please choose departing, destination and seats")
            return
        }

        if (commonFunction().getSharedPreferences(activity!!, "user_id") != null) {
            userData = commonFunction().getSharedPreferences(activity!!, "user_id")!!.toInt()
        }

        println("userData:" + userData)
        // seatNo is passed for both seat arguments of the cost request.
        ApiCall.getInstance(this, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .get_ridecostBoat(userData,
                        departingFromPlaceDetailsModel!!.departingFromId, goingToPlaceDetailsModel!!.goingToId, seatNo!!,
                        seatNo!!
                    ), 300
            )
    }

    /**
     * Sends the confirmed offer with result code 100. Both place models, date_time and ride_time
     * must already be set by the pickers, and the progress dialog stays up until handleResponse or
     * an error callback dismisses it.
     */
    private fun offerArideApiCall(){
        showProgressDialog()
        println("data1" + Gson().toJson(pickUpLocationjsonArray))

        var departing_from_place_name = departingFromPlaceDetailsModel?.departingFromAddress
        var departing_from_address = departingFromPlaceDetailsModel?.departingFromAddress
        var departing_from_Latitude = departingFromPlaceDetailsModel?.departingFromPlaceLat.toString()
        var departing_from_Longitude = departingFromPlaceDetailsModel?.departingFromPlaceLong.toString()
        var going_to_place_name = goingToPlaceDetailsModel?.goingToAddress
        var going_to_address = goingToPlaceDetailsModel?.goingToAddress
        var going_to_Latitude = goingToPlaceDetailsModel?.goingToPlaceLat.toString()
        var going_to_longitude = goingToPlaceDetailsModel?.goingToPlaceLong.toString()
        var return_status = returnStatusValue
        var date = date_time

        Log.e("roundtripvalue","value " + return_status)


        var seat_number = seatNo
        var trans_type = transportation_type_id
        var departingID = trans_type?.toInt()

        var return_date = returnDate
        var return_time = retunTime
        // Without a return trip the request carries empty strings for the return date and time
        // instead of the values from ReturnRideDataEvent.
        if (return_status == 0) {
            return_date = ""
            return_time = ""
        }

        var selected_departing_from_Id = departingFromPlaceDetailsModel!!.departingFromId.toString()
        var selected_going_to_Id = goingToPlaceDetailsModel!!.goingToId.toString()

        Log.e("param_offer_ride",departing_from_place_name!! + "--" + selected_departing_from_Id + "--" + selected_going_to_Id + "--" + date!! + "--" + seat_number.toString() + "--" + ride_time!!)

        ApiCall.getInstance(this, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .offer_a_ride_boat(
                        departingFromPlaceDetailsModel!!.departingFromId,
                        goingToPlaceDetailsModel!!.goingToId,
                        date,
                        seat_number!!,
                        ride_time!!,
                        return_status!!,
                        return_date!!,
                        return_time!!
                    ), 100)
    }

    /**
     * Shows the cost confirmation; only its book button sends the offer, and either button
     * dismisses the dialog. The total is shown after a pound sign, so a total of 12.5 reads "£
     * 12.5".
     */
    fun showAlert(costResponse: ConfirmBookingCostModelBoat?) {
        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.fragment_confrim_request_alertd_dialog_boat, null)
        builder.setView(dialogLayout)
        val alert = builder.create()
        val book = dialogLayout.findViewById<Button>(R.id.ridereq_book_button_alert)
        val cancel = dialogLayout.findViewById<Button>(R.id.ridereq_cancel_button_alert)
        book.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                offerArideApiCall()
                alert.dismiss()
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alert.dismiss()
            }
        })
        var tv_miles_cost_request_alert = dialogLayout.findViewById<TextView>(R.id.tv_miles_cost_request_alert)
        var tv_total_you_pay_request_text_alert = dialogLayout.findViewById<TextView>(R.id.tv_total_you_pay_request_text_alert)
        var cost_per_mile_request_alert = dialogLayout.findViewById<TextView>(R.id.tv_cost_per_mile_request_alert)
        var tv_total_pay_request_alert = dialogLayout.findViewById<TextView>(R.id.tv_total_pay_request_alert)
        var tv_share_driver_passenger_alert = dialogLayout.findViewById<TextView>(R.id.tv_share_driver_passenger_alert)
        var tv_share_between_alert = dialogLayout.findViewById<TextView>(R.id.tv_share_between_alert)
        var tv_total_number_of_passenger_alert = dialogLayout.findViewById<TextView>(R.id.tv_total_number_of_passenger_alert)

        tv_total_you_pay_request_text_alert.setText("Your revenue")
        tv_share_between_alert.setText("Average cost per person")

        tv_share_driver_passenger_alert.text = costResponse!!.total_cost_for_passenger.toString()
        tv_miles_cost_request_alert.text = "Total cost"
        cost_per_mile_request_alert.text = costResponse.total_cost_for_trip_duration.toString()
        tv_total_pay_request_alert.text = ""+'\u00A3'+ " " + costResponse.total.toString()
        tv_total_number_of_passenger_alert.text = costResponse.passenger_count.toString()

        alert.show()

    }

    /**
     * Prompts for adding a boat; its confirm button opens AddBoatDetailsActivity, and the offer is
     * not sent.
     */
    fun showAlertAddCar() {
        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogLayout = inflater.inflate(R.layout.add_boat_alert_layout, null)
        builder.setView(dialogLayout)
        val alert = builder.create()
        val book = dialogLayout.findViewById<Button>(R.id.ridereq_book_button_alert)
        val cancel = dialogLayout.findViewById<Button>(R.id.ridereq_cancel_button_alert)
        book.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alert.dismiss()
                var intent = Intent(activity, AddBoatDetailsActivity::class.java)
                activity!!.startActivity(intent)
            }
        })
        cancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                alert.dismiss()
            }
        })
        alert.show()
    }

    /**
     * Opens the time picker at the current time; any time is accepted on a later day, while
     * today's date requires a time later than now.
     */
    private fun timepicker(date: Date) {
        var dateStatus = false
        val currentTime: Calendar = Calendar.getInstance()
        var mHour: Int = currentTime.get(Calendar.HOUR_OF_DAY)
        var mMinute: Int = currentTime.get(Calendar.MINUTE)

        var currentDate = Date()
        // A future day makes date after now, so dateStatus is true. Today sits at midnight or at
        // an earlier moment, so it is not after now and the time is checked.
        if (date.after(currentDate)) {
            dateStatus = true
        }

        val timePickerDialog = TimePickerDialog(activity,
            TimePickerDialog.OnTimeSetListener { view, hourOfDay, minute ->
                mHour = hourOfDay
                mMinute = minute
                var timeCheckStatus: Boolean = checkTime(mHour,mMinute,dateStatus)
                if (timeCheckStatus) {
                    // The minute is zero-padded in ride_time_Double only, so 14 and 5 give 14.05
                    // and ride_time "14:5", while 14 and 50 give 14.5.
                    val mm = if (minute < 10) "0$minute" else "$minute"
                    ride_time_Double = "$hourOfDay.$mm".toDouble()
                    ride_time = "$hourOfDay:$minute"
                    // The label is set only for an accepted time, so the date-time check in
                    // validation passes only after a valid pick.
                    tvDateTime?.text = "$formatedDate $hourOfDay:$minute"
                }
            }, mHour, mMinute, false
        )
        timePickerDialog.show()
    }

    /**
     * Returns true for a later day, or for today when the chosen time is strictly after the
     * current hour and minute. With the time at 14:30, picking 14:30 is rejected and 14:31
     * accepted. A rejection shows a toast, reopens the picker with the shared calendar's date and
     * returns false.
     */
    fun checkTime(hourOfDay: Int, minute: Int,dateStatus:Boolean): Boolean {
        var status: Boolean = false
        var myTimeCalender = Calendar.getInstance()
        if (dateStatus) {
            return true
        } else {
            val currentHour = myTimeCalender.get(Calendar.HOUR_OF_DAY)
            if (hourOfDay > currentHour || (hourOfDay == currentHour && minute > myTimeCalender.get(Calendar.MINUTE))) {
                return true
            } else {
                Toast.makeText(activity, "Cant select past time", Toast.LENGTH_SHORT).show()
                timepicker(c.time)
            }
        }
        return status
    }

    /**
     * Builds a Distance Matrix request from the origin and destination coordinates; the reply,
     * under result code 200, lands in the distance branch of handleResponse.
     */
    private fun getDistanceInfo() {
        ApiCall.getInstance(this, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .distance(ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins=" + departingFromPlaceDetailsModel?.departingFromPlaceLat + "," + departingFromPlaceDetailsModel?.departingFromPlaceLong + "&destinations=" + goingToPlaceDetailsModel?.goingToPlaceLat + "%2C" + goingToPlaceDetailsModel?.goingToPlaceLong + "&key=YOUR_GOOGLE_MAPS_API_KEY"),
                200
            )
        commonFunction().PrintLog("DistanceApi",ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins=" + departingFromPlaceDetailsModel?.departingFromPlaceLat + "," + departingFromPlaceDetailsModel?.departingFromPlaceLong + "&destinations=" + goingToPlaceDetailsModel?.goingToPlaceLat + "%2C" + goingToPlaceDetailsModel?.goingToPlaceLong + "&key=YOUR_GOOGLE_MAPS_API_KEY")
    }

    /**
     * Clearing the return label also changes which branch the return-ride button takes, since the
     * text no longer equals "Return: Yes".
     */
    fun cleartext() {
        tvDepartingFrom?.setText("")
        tvGoingTo?.setText("")
        tvReturnRide?.setText("")
        tvDateTime?.setText("")
        tvPassengerCount?.setText("")
    }

    /**
     * The picker is added over this fragment rather than replacing it, so this view and its fields
     * survive, and the back-stack entry lets back remove the picker.
     */
    fun replaceFragment(fragment: Fragment) {
        activity!!.getSupportFragmentManager().beginTransaction()
            .add(R.id.fmlyt_replace_fragments, fragment)
            .addToBackStack(null)
            .commit()
    }

    fun showProgressDialog(){
        dialog!!.show()
    }

    fun dismissProgress(){
        dialog!!.dismiss()
    }

    /**
     * clear keeps the CompositeDisposable reusable, so a later onCreateView can add new
     * subscriptions to it.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
