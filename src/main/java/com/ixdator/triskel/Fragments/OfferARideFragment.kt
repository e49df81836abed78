/*
 * Lets a driver build and publish a ride offer. Tapping a summary field opens a picker screen or
 * dialog. Date and time come back directly from dialogs, while places, seats, pickup stops and
 * return details come back as RxBus events that onCreateView subscribes to and stores in fields.
 * Publishing is a fixed chain: the publish button collects commuter days, validation checks the
 * labels, callOfferRideDetails asks for a cost quote (result code 300), and showAlert shows that
 * quote. Its book button calls offerArideApiCall (result code 100), after which handleResponse
 * opens the success screen or asks the user to add a car. Replies and errors arrive through the
 * CallBackInterface methods, and the subscriptions live in one CompositeDisposable that
 * onDestroyView clears.
 */
package com.ixdator.triskel.Fragments

import android.annotation.SuppressLint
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
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.AddCarDetailsActivity
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.DepartingFromActivity
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.ModelClass.DepartingFromPlacesDetailsModel
import com.ixdator.triskel.ModelClass.DistanceMatrixApiModel.DistanceMatrixApiModel
import com.ixdator.triskel.ModelClass.GoingToPlaceDetailsModel
import com.ixdator.triskel.ModelClass.MyRequestModel
import com.ixdator.triskel.ModelClass.PickUpLocationModel
import com.ixdator.triskel.ModelClass.PickupLocationListDataEvent
import com.ixdator.triskel.ModelClass.PlaceDataEvent
import com.ixdator.triskel.ModelClass.ReturnRideDataEvent
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.SeatNumberDataEvent
import com.ixdator.triskel.NumberOfSeatActivity
import com.ixdator.triskel.OfferARidePickUpLocationsActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.ReturnRideActivity
import com.ixdator.triskel.RideSuccessActivity
import com.google.gson.Gson

import io.reactivex.disposables.CompositeDisposable

import java.io.Serializable
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date

import org.json.JSONArray
import org.json.JSONObject

@Suppress("UNREACHABLE_CODE")
class OfferARideFragment() : Fragment(), CallBackInterface {
    /**
     * Set by the secondary constructor, and again by onAttach when the host is a HomeActivity.
     * onCreateView reads it, so one of the two must have run first.
     */
    lateinit var homeActivity: HomeActivity
    /**
     * Used only to choose ride_request in onCreateView: false gives 0 and true gives 1.
     */
    var bookStatus : Boolean = false
    /**
     * When its id is non-zero, onCreateView copies its values into the summary labels through
     * setIntentData.
     */
    lateinit var requestModel: MyRequestModel

    /**
     * Besides setting the fields, the values are written to the arguments bundle. After the
     * framework recreates the fragment with the empty constructor, onAttach can then restore them.
     */
    constructor(homeActivity: HomeActivity, bookStatus : Boolean, requestModel: MyRequestModel) : this() {
        this.homeActivity = homeActivity
        this.requestModel = requestModel
        arguments = Bundle().apply { putBoolean("bookStatus", bookStatus); putSerializable("requestModel", requestModel) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Points homeActivity at the live host, so after recreation it is not the activity
        // instance passed to the constructor.
        if (context is HomeActivity) homeActivity = context
        // Bundle values take precedence. The elvis fallbacks keep the field values only when the
        // arguments or the key are absent.
        bookStatus = arguments?.getBoolean("bookStatus") ?: bookStatus
        requestModel = arguments?.getSerializable("requestModel") as? MyRequestModel ?: requestModel
    }

    var tvTitle: TextView? = null
    var tvDepartingFrom: TextView? = null
    var tvGoingTo: TextView? = null
    var tvPickUpLocation: TextView? = null
    var tvReturnRide: TextView? = null
    var tvDateTime: TextView? = null
    var tvPassengerCount: TextView? = null
    var cbComuterRides: CheckBox? = null
    var cbMonday: CheckBox? = null
    var cbTuesday: CheckBox? = null
    var cbWednesday: CheckBox? = null
    var cbThursday: CheckBox? = null
    var cbFriday: CheckBox? = null
    var cbSaturday: CheckBox? = null
    var cbSunday: CheckBox? = null
    var cbFemalesOnly: CheckBox? = null
    var btnOneWeek: Button? = null
    var btnTwoWeek: Button? = null
    var btnPublishRide: Button? = null
    var btnDashboard: Button? = null
    var llytCommuterPick: LinearLayout? = null
    /**
     * Holds 1 after the departing-from picker is launched and 2 after the going-to picker. It is
     * set right after startActivity, before the chosen place comes back.
     */
    var clickedData: Int = 0
    /**
     * Publish sets this to 1 and handleResponse sets it back to 0. validation reports commuter
     * errors only while it is 1.
     */
    var callActiveStatus: Int = 0
    /**
     * Must be non-null, together with goingToPlaceDetailsModel and seatNo, before
     * callOfferRideDetails will request a quote. offerArideApiCall reads the address and
     * coordinates from both models.
     */
    var departingFromPlaceDetailsModel: DepartingFromPlacesDetailsModel? = null
    var goingToPlaceDetailsModel: GoingToPlaceDetailsModel? = null
    /**
     * Unpadded "hour:minute" text sent as pickup_time. For example, 9:05 is stored as "9:5".
     */
    var ride_time: String? = null
    /**
     * Decimal form of the ride time, passed to ReturnRideActivity as selectedTodayTime.
     */
    var ride_time_Double: Double? = null
    /**
     * Either 0 or 1. It becomes 1 only through a week button and drops back to 0 when the commuter
     * box is unticked.
     */
    var recurring: Int? = null
    /**
     * Number of day boxes that were ticked at the last publish. It is sent to get_ridecost.
     */
    var commuter_count: Int = 0
    /**
     * Starts as the stored user_gender value and is then "1" or "0" from the females-only box. It
     * is sent as only_female.
     */
    var femalesOnlyValue: String? = null

    /**
     * Progress dialog built once in onCreateView. Only offerArideApiCall shows it, and every
     * callback dismisses it.
     */
    var dialog: AlertDialog? = null

    private val disposables = CompositeDisposable()

    /**
     * Stays null until a SeatNumberDataEvent arrives, and is reset to 1 after a successful
     * publish.
     */
    var seatNo: Int? = null

    /**
     * Return fields are filled by ReturnRideDataEvent. offerArideApiCall sends returnDate and
     * retunTime only when returnStatusValue is non-zero.
     */
    var returnStatusValue: Int? = null
    /**
     * Sent to ReturnRideActivity only while the return label reads exactly this text.
     */
    var returnStatusFlag = "Return: Yes"
    var returnDate: String? = null
    var retunTime: String? = null

    /**
     * A repeat_count of 0 means no commuter week has been chosen yet, and validation blocks
     * commuter rides until it is 1 or 2.
     */
    var repeat_count: Int? = null
    /**
     * Nothing here changes repeat_every after init, so every offer sends 2.
     */
    var repeat_every: Int? = null
    /**
     * Rebuilt from the ticked day boxes on every publish.
     */
    val repeat_on: ArrayList<String> = ArrayList()
    /**
     * Read from shared preferences in onCreateView and parsed with toInt for both the quote and
     * the publish call.
     */
    var transportation_type_id: String? = null

    /**
     * duration and totaldistance are filled only by the distance-matrix reply in handleResponse's
     * last branch.
     */
    var duration: Int? = null
    var totaldistance: Int? = null

    var ride_request: Int = 0

    /**
     * Holds the chosen date as dd-MM-yyyy and stays null until a date is picked. The return-ride
     * field refuses to open while it is null.
     */
    var formatedDate: String? = null

    var llytCommuterTitle: LinearLayout? = null
    /**
     * pickUpLocationArrayList and pickUpLocationjsonArray are rebuilt together by the
     * pickup-location event. The array's length chooses the publish endpoint.
     */
    var pickUpLocationArrayList: ArrayList<PickUpLocationModel> = ArrayList()
    var pickUpLocationjsonArray: JSONArray = JSONArray()
    /**
     * Holds the chosen date as yyyy-MM-dd and is sent as the ride date.
     */
    var date_time: String? = null
    var repeat_end_date: String? = null

    /**
     * Runs after the property initializers above it. It starts the form as a one-way,
     * non-recurring ride with no commuter week chosen.
     */
    init {
        returnStatusValue = 0
        repeat_count = 0
        repeat_every = 2
        recurring = 0
    }

    /**
     * Shared calendar: showDatePicker writes the chosen date into it, and checkTime reopens the
     * time picker with its time. A rejected time therefore keeps the chosen date.
     */
    var c = Calendar.getInstance()
    /**
     * Uses the same dd-MM-yyyy pattern as formatedDate, so showDatePicker can read back its own
     * output.
     */
    @SuppressLint("SimpleDateFormat")
    val sdf = SimpleDateFormat("dd-MM-yyyy")


    /**
     * Each call wires the views afresh and adds new RxBus subscriptions. onDestroyView clears the
     * old ones first.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        var view: View = inflater.inflate(R.layout.fragment_offer_aride, container, false)

        if(homeActivity.tvTitle!=null)
            homeActivity.tvTitle?.setText("Offer a ride")

        // Both preference reads use activity!!, so the fragment must be attached when the view is
        // created.
        transportation_type_id = commonFunction().getSharedPreferences(activity!!,"transportation_type_id")
        commonFunction().PrintLog("ttid",transportation_type_id.toString())

        femalesOnlyValue=commonFunction().getSharedPreferences(activity!!,"user_gender")
        commonFunction().PrintLog("user_gender",femalesOnlyValue!!)

        tvDepartingFrom = view.findViewById(R.id.tv_offer_a_ride_departing_from)
        tvGoingTo = view.findViewById(R.id.tv_offer_a_ride_going_to)
        tvReturnRide = view.findViewById(R.id.tv__offer_a_ride_return_ride)
        tvPickUpLocation = view.findViewById(R.id.tv_offer_a_ride_pick_up_locations)
        tvDateTime= view.findViewById(R.id.tv_offer_a_ride_date_time)
        tvPassengerCount = view.findViewById(R.id.tv_offer_a_ride_passenger_count)

        cbComuterRides = view.findViewById(R.id.cb_commuter_repeat)
        cbFemalesOnly = view.findViewById(R.id.cb_female_only)
        // A stored gender of "0" hides the females-only box. Any other value shows it ticked.
        // Because the tick happens before the change listener is attached, femalesOnlyValue keeps
        // the stored value until the user toggles the box.
        if(femalesOnlyValue=="0"){
            cbFemalesOnly?.visibility = View.GONE
        }else{
            cbFemalesOnly?.visibility = View.VISIBLE
            cbFemalesOnly?.isChecked=true
        }

        llytCommuterPick= view.findViewById(R.id.llyt_commuter_date_pick)
        llytCommuterTitle= view.findViewById(R.id.llyt_commuter_title)

        cbMonday = view.findViewById(R.id.cb_monday)
        cbTuesday = view.findViewById(R.id.cb_tuesday)
        cbWednesday = view.findViewById(R.id.cb_wednesday)
        cbThursday = view.findViewById(R.id.cb_thursday)
        cbFriday = view.findViewById(R.id.cb_friday)
        cbSaturday = view.findViewById(R.id.cb_saturday)
        cbSunday = view.findViewById(R.id.cb_sunday)

        btnOneWeek = view.findViewById(R.id.btn_one_week)
        btnTwoWeek = view.findViewById(R.id.btn_two_week)

        btnPublishRide = view.findViewById(R.id.btn_offer_a_ride_publish)

        btnDashboard=view.findViewById(R.id.btn_dashboard)

        btnDashboard?.setOnClickListener {
            var intent=Intent(activity, DashboardActivity::class.java)
            this@OfferARideFragment.startActivity(intent)
        }

        // The progress dialog cannot be cancelled by the user. Its transparent window background
        // leaves only the inflated layout visible.
        var builder = AlertDialog.Builder(context!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // The departing and going-to fields open the same picker activity. They are told apart
        // only by the titleFlag extra and by clickedData.
        tvDepartingFrom?.setOnClickListener(View.OnClickListener {
            val i = Intent(activity, DepartingFromActivity::class.java)
            i.putExtra("titleFlag", "Departing")
            startActivity(i)
            clickedData=1
        })

        tvGoingTo?.setOnClickListener(View.OnClickListener {
            var i = Intent(activity, DepartingFromActivity::class.java)
            i.putExtra("titleFlag", "Goingto")
            startActivity(i)
            clickedData=2
        })

        // Pickup stops need both location labels to be non-empty. The current list is passed along
        // so the stop screen starts from the earlier picks.
        tvPickUpLocation?.setOnClickListener(View.OnClickListener {
            if (!tvDepartingFrom!!.text.equals("")&&!tvGoingTo!!.text.equals("")){
                var intent=Intent(activity,OfferARidePickUpLocationsActivity::class.java)
                intent.putExtra("departingFromPlaceDetailsModel",departingFromPlaceDetailsModel)
                intent.putExtra("goingToPlaceDetailsModel",goingToPlaceDetailsModel)
                intent.putExtra("pickUpLocationArrayList",pickUpLocationArrayList)
                startActivity(intent)
            }else{
                commonFunction().toast(this.activity!!, "First select departing and going to location")
            }

        })

        tvReturnRide?.setOnClickListener(View.OnClickListener {

            if (formatedDate !=null){
                // Any label text other than exactly "Return: Yes", including the layout's initial
                // text, sends "Return: No".
                if (tvReturnRide!!.text.toString().equals("Return: Yes")){
                    var intent = Intent(activity, ReturnRideActivity::class.java)

                    intent.putExtra("returnStatusFlag", returnStatusFlag)
                    intent.putExtra("selectedTodayDate", formatedDate)
                    intent.putExtra("selectedTodayDateFormated", date_time)
                    intent.putExtra("selectedTodayTime", ride_time_Double as Serializable?)
                    startActivity(intent)
                } else {
                    var intent = Intent(activity, ReturnRideActivity::class.java)
                    intent.putExtra("returnStatusFlag", "Return: No")
                    intent.putExtra("selectedTodayDate", formatedDate)
                    intent.putExtra("selectedTodayTime", ride_time_Double as Serializable?)
                    intent.putExtra("selectedTodayDateFormated", date_time)
                    startActivity(intent)
                }
            }else{
                commonFunction().toast(this.activity!!, "Please select ride date")
            }

        })

        tvDateTime?.setOnClickListener(View.OnClickListener {
            showDatePicker()
        })

        // The "is_car" preference "0" opens the add-car prompt and "1" opens the seat picker with
        // the current count and the vehicle's seats. An empty value or any other number does
        // nothing.
        tvPassengerCount?.setOnClickListener(View.OnClickListener {
            var vehicleSeatNumber = commonFunction().getSharedPreferences(activity!!, "seats")

            var userCarInfovar =  commonFunction().getSharedPreferences(activity!!, "is_car")!!
            if (userCarInfovar.length>0 && userCarInfovar.toInt()==0){
                showAlertAddCar()
            }else if (userCarInfovar.length>0 && userCarInfovar.toInt()==1){
                var intent = Intent(activity, NumberOfSeatActivity::class.java)
                intent.putExtra("passengerCount", seatNo)
                intent.putExtra("vehicleSeatNumber", vehicleSeatNumber?.toInt())
                startActivity(intent)
            }

        })

        // Ticking the box sends "1" and unticking it sends "0", replacing the gender value loaded
        // earlier.
        cbFemalesOnly?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked==true){
                femalesOnlyValue = "1"
            }else{
                femalesOnlyValue = "0"
            }
        }

        // Unticking hides the commuter options and resets recurring. repeat_count and the day
        // boxes keep their values.
        cbComuterRides?.setOnCheckedChangeListener { _, isChecked ->
            if (isChecked ==true){
                llytCommuterPick?.visibility=View.VISIBLE
            }else{
                llytCommuterPick?.visibility=View.GONE
                recurring = 0
            }
        }

        // Each week button sets the repeat count (1 or 2) and marks the ride recurring. The two
        // buttons toggle their selected states so only one appears chosen.
        btnOneWeek?.setOnClickListener(View.OnClickListener {
            repeat_count=1
            recurring = 1
            btnOneWeek!!.setSelected(true)
            btnTwoWeek!!.setSelected(false)
        })

        btnTwoWeek?.setOnClickListener(View.OnClickListener {
            repeat_count=2
            recurring = 1
            btnOneWeek!!.setSelected(false)
            btnTwoWeek!!.setSelected(true)
        })

        // Publishing only collects data and calls validation. The network calls follow from there.
        btnPublishRide?.setOnClickListener(View.OnClickListener {
            callActiveStatus = 1
            repeat_on.clear()
            // Days are added in Sunday-to-Saturday order using each box's label. For example,
            // ticking Monday and Friday gives two entries and a commuter_count of 2.
            if (cbSunday?.isChecked!!){
                repeat_on.add(cbSunday?.text.toString())
            }
            if (cbMonday?.isChecked!!){
                repeat_on.add(cbMonday?.text.toString())
            }
            if (cbTuesday?.isChecked!!){
                repeat_on.add(cbTuesday?.text.toString())
            }
            if (cbWednesday?.isChecked!!){
                repeat_on.add(cbWednesday?.text.toString())
            }
            if (cbThursday?.isChecked!!){
                repeat_on.add(cbThursday?.text.toString())
            }
            if (cbFriday?.isChecked!!){
                repeat_on.add(cbFriday?.text.toString())
            }
            if (cbSaturday?.isChecked!!){
                repeat_on.add(cbSaturday?.text.toString())
            }
            commuter_count = repeat_on.size
            println("List"+ Gson().toJson(repeat_on))
            commonFunction().PrintLog("List_size", commuter_count.toString())
            validation()
        })

        // Each listener stores one picker screen's result. Events only arrive while the current
        // view's subscriptions are alive.
        disposables.add(RxBus.listen(PlaceDataEvent::class.java).subscribe(
            PlaceDataConsumer(this)
        ))

        // parseInt expects a numeric seatNo. For example, "3" shows "3 Passengers" and "1" shows
        // "1 Passenger".
        disposables.add(RxBus.listen(SeatNumberDataEvent::class.java).subscribe { seatNumberDataEvent ->
            seatNo = Integer.parseInt(seatNumberDataEvent.seatNo)
            if (seatNo!! > 1)
                tvPassengerCount?.text=seatNo.toString()+" Passengers"
            else
                tvPassengerCount?.text=seatNo.toString()+" Passenger"
        })

        // Each event replaces the whole stop list instead of adding to it.
        disposables.add(RxBus.listen(PickupLocationListDataEvent::class.java).subscribe { pickupLocationListDataEvent ->

            if (pickUpLocationArrayList.size > 0){
                // A fresh JSON array is started only when an earlier list existed, so stops from a
                // previous pick are not appended twice.
                pickUpLocationjsonArray = JSONArray()
                pickUpLocationArrayList.clear()
            }

            pickUpLocationArrayList = pickupLocationListDataEvent.pickUpLocationArrayList

            var jsonObj : JSONObject
            // Two stops, for example, give order_count 1 and 2. location and city both take the
            // stop name, and distance and duration are sent as empty strings.
            for (i in 0..pickUpLocationArrayList.size-1) {
                jsonObj= JSONObject()

                jsonObj.put("location",pickUpLocationArrayList[i].pickupLocationName)
                jsonObj.put("city",pickUpLocationArrayList[i].pickupLocationName)
                jsonObj.put("latitude",pickUpLocationArrayList[i].pickupLocationLatitude.toString())
                jsonObj.put("longitude",pickUpLocationArrayList[i].pickupLocationLongitude.toString())
                jsonObj.put("distance","")
                jsonObj.put("duration","")
                jsonObj.put("order_count",i+1)

                commonFunction().PrintLog("pickData",jsonObj.toString())
                pickUpLocationjsonArray.put(jsonObj)
            }
            commonFunction().PrintLog("ArrayListpickupList",pickUpLocationjsonArray.toString())

            tvPickUpLocation?.text=pickUpLocationArrayList.size.toString()+" Locations"
        })

        // Copies the label text and the return status, date and time chosen on ReturnRideActivity.
        disposables.add(RxBus.listen(ReturnRideDataEvent::class.java).subscribe { returnRideDataEvent ->
            tvReturnRide?.text=returnRideDataEvent.returnStatusText
            returnStatusValue=returnRideDataEvent.returnStatusValue
            returnDate=returnRideDataEvent.returnDate
            retunTime=returnRideDataEvent.returnTime

            commonFunction().PrintLog("Retun_tvReturnRide",tvReturnRide.toString())
            commonFunction().PrintLog("Return_returnStatusValue",returnStatusValue.toString())
            commonFunction().PrintLog("Return_returnDate",returnDate.toString())
            commonFunction().PrintLog("Return_retunTime",retunTime.toString())
        })

        println("requestStatus:"+Gson().toJson(requestModel))

        // An id of 0 means there is no existing request to prefill.
        if(requestModel.id != 0) {
            setIntentData(requestModel)
        }

        if (bookStatus == false) {
            ride_request = 0
         } else {
            ride_request = 1
        }

        return view

    }

    /**
     * Fills only the visible labels. The place models and seatNo stay null, so
     * callOfferRideDetails still asks for the locations and seat count until they are picked
     * again.
     */
    fun setIntentData(requestModel: MyRequestModel) {
        tvDepartingFrom!!.text= requestModel.from
        tvGoingTo!!.text= requestModel.to
        tvDateTime!!.text= requestModel.date+" " + requestModel.pickup_time
        tvPassengerCount!!.text= requestModel.no_of_seats.toString()
    }

    /**
     * Before any date is chosen, formatedDate is null and "null" fails to parse, so the picker
     * opens on today. Afterwards it opens on the last chosen date.
     */
    private fun showDatePicker() {
        var todayDate =getmilifromdate(formatedDate.toString())

        c.timeInMillis=todayDate
        var year = c.get(Calendar.YEAR)
        var month = c.get(Calendar.MONTH)
        var day = c.get(Calendar.DAY_OF_MONTH)
        var todaydateString=(day.toString()+"-"+(month+1)+"-"+year)
        commonFunction().PrintLog("todaydate",todaydateString)

        var todaydate =sdf.parse(todaydateString).time

        // Pads month and day to two digits. For example, month index 2 and day 5 give "03" and
        // "05", so date_time ends in "-03-05" and formatedDate starts with "05-03-".
        var onDateSetListener= DatePickerDialog.OnDateSetListener { view, date_year, date_month, date_day ->
            var month_split=(date_month+1)
            var month_val : String
            if (month_split<10)
                month_val="0"+month_split
            else
                month_val = month_split.toString()

            var date_val : String
            if (date_day<10)
                date_val="0"+date_day
            else
                date_val = date_day.toString()
            date_time = date_year.toString()+"-"+month_val+"-"+date_val
            formatedDate = date_val + "-" + month_val + "-" + date_year

            // Only the date fields of c are changed, so c keeps whatever time of day it already
            // held.
            c.set(date_year,date_month,date_day)
            var ridedatetime=c.getTime()
            // Picking a date always leads straight into picking a time, so the two are set
            // together.
            timepicker(ridedatetime)
        }
        var datepickerDialog=DatePickerDialog(activity!!,onDateSetListener,year,month,day)
        // Days before today are disabled, while today stays selectable because the minimum is one
        // second in the past.
        datepickerDialog.datePicker.minDate =(System.currentTimeMillis()-1000)
        datepickerDialog.show()
    }

    /**
     * Returns the epoch milliseconds of a dd-MM-yyyy string. When parsing fails, it falls back to
     * the current time.
     */
    fun getmilifromdate(datei: String): Long {
        var date: Date? = null

        try {
            date = SimpleDateFormat("dd-MM-yyyy").parse(datei)

        } catch (ex: Exception) {
            ex.printStackTrace()
        }
        return if (date == null) {
            System.currentTimeMillis()
        } else date.time
    }

    /**
     * Checks run in order, and only the first failure shows a toast. A commuter ride also needs at
     * least one day and a chosen week, while a one-off ride goes straight to the quote.
     */
    private fun validation() {
        if (tvDepartingFrom?.text.toString().equals("")||tvDepartingFrom?.text.toString().equals(null)){
            commonFunction().toast(this.activity!!, "Please choose a departing location")
        }else if (tvGoingTo?.text.toString().equals("")||tvGoingTo?.text.toString().equals(null)){
            commonFunction().toast(this.activity!!, "Please choose a destination location")
        }
        else if (tvDateTime?.text.toString().equals("")||tvDateTime?.text.toString().equals(null)){
            commonFunction().toast(this.activity!!, "Please enter ride date and time")
        }else if (tvPassengerCount?.text.toString().equals("")||tvPassengerCount?.text.toString().equals(null)){
            commonFunction().toast(this.activity!!, "Please enter seat number")
        } else if (cbComuterRides?.isChecked!!) {
            // callActiveStatus is 1 whenever this runs from the publish button, so this branch
            // depends only on the day count and repeat_count.
            if (callActiveStatus == 1 && repeat_on.size > 0) {
                if (repeat_count == 0) {
                    commonFunction().toast(this.activity!!, "Please choose commuter week")
                } else {
                    callOfferRideDetails()
                }
            } else if (callActiveStatus == 1) {
                commonFunction().toast(this.activity!!, "Please choose commuter days")
            }
        } else {
            callOfferRideDetails()
        }
    }

    /**
     * Requests a cost quote with result code 300. handleResponse turns the quote into the
     * confirmation dialog, and only that dialog's book button publishes.
     */
    fun callOfferRideDetails() {
        if (seatNo == null || departingFromPlaceDetailsModel == null || goingToPlaceDetailsModel == null) {
            commonFunction().toast(this.activity!!, "Please choose departing and destination locations and seat number")
            return
        }
        val seat = seatNo
        // A missing user_id preference sends a user id of 0.
        var user_data_var = commonFunction().getSharedPreferences(activity!!, "user_id")
        var userData=0
        if (user_data_var!=null)
             userData=user_data_var!!.toInt()

        println("userData:"+userData)
        // seatNo is passed in two argument positions, once directly and once as seat.
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).
                get_ridecost(seatNo!!, departingFromPlaceDetailsModel?.departingFromPlaceLat!!
                    , departingFromPlaceDetailsModel?.departingFromPlaceLong!!, goingToPlaceDetailsModel?.goingToPlaceLat!!
                    ,goingToPlaceDetailsModel?.goingToPlaceLong!! ,transportation_type_id!!.toInt(),
                    seat!!, userData, commuter_count), 300)

    }

    /**
     * Publishes the offer with result code 100. The place name and city fields both take the
     * address text.
     */
    private fun offerArideApiCall() {
        showProgressDialog()

        println("data1"+Gson().toJson(pickUpLocationjsonArray))
        val departingFromPlaceName = departingFromPlaceDetailsModel?.departingFromAddress
        val departingFromAddress = departingFromPlaceDetailsModel?.departingFromAddress
        // When a model is null, the coordinate text becomes "null".
        val departingFromLatitude = departingFromPlaceDetailsModel?.departingFromPlaceLat.toString()
        val departingFromLongitude = departingFromPlaceDetailsModel?.departingFromPlaceLong.toString()
        val goingToPlaceName = goingToPlaceDetailsModel?.goingToAddress
        val goingToAddress = goingToPlaceDetailsModel?.goingToAddress
        val goingToLatitude = goingToPlaceDetailsModel?.goingToPlaceLat.toString()
        val goingToLongitude = goingToPlaceDetailsModel?.goingToPlaceLong.toString()
        val isReturn = returnStatusValue
        Log.e("roundtripvalue", "value " + isReturn)

        var rDate = ""
        var rTime = ""

        val ridedate = date_time
        val ridetime = ride_time
        val noOfSeats = seatNo
        val carId = transportation_type_id?.toInt()

        val data1= pickUpLocationjsonArray

        println("data2"+Gson().toJson(data1))

        // A one-way ride sends empty return date and time strings. Otherwise both return values
        // must have been set by the return-ride event.
        if (isReturn == 0) {
            rTime = ""
        } else {
            rDate = returnDate!!
            rTime = retunTime!!
        }

        // repeat_on carries the JSON list of checked day labels. For example, two checked
        // days give a two-element array.
        if (pickUpLocationjsonArray.length()>0){
            // With at least one pickup stop the stopovers endpoint is used. Both endpoints send
            // automatic_booking as 1.
            ApiCall.getInstance(this, activity).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).offer_a_rie(
                    pickup = departingFromPlaceName!!,
                    pickup_city = departingFromAddress!!,
                    pickup_latitude = departingFromLatitude,
                    pickup_longitude = departingFromLongitude,
                    dropoff = goingToPlaceName!!,
                    dropoff_city = goingToAddress!!,
                    dropoff_latitude = goingToLatitude,
                    dropoff_longitude = goingToLongitude,
                    round_trip = isReturn!!,
                    date = ridedate!!,
                    pickup_time = ridetime!!,
                    no_of_seats = noOfSeats!!,
                    automatic_booking = 1,
                    transportation_type_id = carId!!,
                    stopovers =pickUpLocationjsonArray,
                    return_date = rDate,
                    return_pickup_time = rTime ,
                    repeat_count = repeat_count!!,
                    repeat_every = repeat_every!!,
                    repeat_on = Gson().toJson(repeat_on),
                    recurring = recurring!!,
                    only_female = femalesOnlyValue!!,
                    ride_request = ride_request

                ), 100
            )
        }else{
            // With no pickup stops, the same fields go to the endpoint that takes no stopovers
            // list.
            ApiCall.getInstance(this, activity).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).offer_a_ride_no_stopovers(
                    pickup = departingFromPlaceName!!,
                    pickup_city = departingFromAddress!!,
                    pickup_latitude = departingFromLatitude,
                    pickup_longitude = departingFromLongitude,
                    dropoff = goingToPlaceName!!,
                    dropoff_city = goingToAddress!!,
                    dropoff_latitude = goingToLatitude,
                    dropoff_longitude = goingToLongitude,
                    round_trip = isReturn!!,
                    date = ridedate!!,
                    pickup_time = ridetime!!,
                    no_of_seats = noOfSeats!!,
                    automatic_booking = 1,
                    transportation_type_id = carId!!,
                    return_date = rDate,
                    return_pickup_time = rTime ,
                    repeat_count = repeat_count!!,
                    repeat_every = repeat_every!!,
                    repeat_on = Gson().toJson(repeat_on),
                    recurring = recurring!!,
                    only_female = femalesOnlyValue!!,
                    ride_request = ride_request

                ), 100
            )
        }


        commonFunction().PrintLog("JsonPickUp", data1.toString())
    }


    /**
     * Routes each reply by the result code its call used: 100 for publish, 300 for the quote, and
     * any other code for the distance matrix.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        println("OfferRideParamsResponse:"+Gson().toJson(response))
        callActiveStatus=0
        commonFunction().PrintLog("resultCode__1",resultCode.toString())
        if (resultCode == 100) {
            commonFunction().PrintLog("resultCode__2",resultCode.toString())
            var response1=response.toString()
            // The response's toString is parsed as JSON. getString throws JSONException when a key
            // such as vehicle_status is absent.
            var json = JSONObject(response1)
            if (json.getString("success")=="1"){
                // After a successful publish, the seat count and pickup stops are reset, even on
                // the path that shows the add-car prompt.
                seatNo = 1
                pickUpLocationArrayList.clear()
                pickUpLocationjsonArray = JSONArray()
                if (json.getString("vehicle_status")=="0") {
                    showAlertAddCar()
                } else {
                    seatNo = 1
                    pickUpLocationArrayList.clear()
                    // cleartext empties only the labels. The place models, dates and return values
                    // keep their old contents.
                    cleartext()
                    val activity: Context = activity!!
                    val intent = Intent(activity, RideSuccessActivity::class.java)
                    intent.putExtra("rideRequestSeccess", 1)
                    startActivity(intent)
                }

            }else{
                // On failure, a vehicle_status of "0" leads to the add-car prompt instead of the
                // server message.
                if(json.getString("vehicle_status")=="0") {
                    showAlertAddCar()
                } else {
                    commonFunction().toast(activity!!, json.getString("message"))
                }
            }
        } else if(resultCode==300){
            showAlert(response as ConfirmBookingCostModel)
        } else {
            commonFunction().PrintLog("resultCode__3",resultCode.toString())
            var distanceMatixApiModel = response as DistanceMatrixApiModel

            var status = distanceMatixApiModel.getRows().get(0).getElements().get(0).getDistance()
            totaldistance = status.getValue()
            var durationValue = distanceMatixApiModel.getRows().get(0).getElements().get(0).getDuration()
            duration = durationValue.getValue()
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
     * Shows the quoted distance, revenue, shared cost and passenger count. Its book button
     * publishes the ride and its cancel button only closes the dialog.
     */
    fun showAlert(ConfirmBookingCostModelData: ConfirmBookingCostModel) {
        val dialogBuilder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.fragment_confrim_request_alertd_dialog, null)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        val bookingButton = dialogView.findViewById(R.id.ridereq_book_button_alert) as Button
        val cancelButton = dialogView.findViewById(R.id.ridereq_cancel_button_alert) as Button

        var passengerPaidString = dialogView.findViewById(R.id.lly_cost_header) as TextView

        // Commuter rides are described as earning that amount per ride, and one-off rides as
        // earning it for this ride.
        if (cbComuterRides != null && cbComuterRides!!.isChecked){
            passengerPaidString?.text = "If all seats are booked, each ride will earn you"
        }else{
            passengerPaidString?.text = "If all seats are booked, this ride will earn you"
        }

        bookingButton.setOnClickListener {
            offerArideApiCall()
            alertDialog.dismiss()
        }

        cancelButton.setOnClickListener { alertDialog.dismiss() }

        var passengerName = dialogView.findViewById(R.id.tv_miles_cost_request_alert) as TextView
        var dropName = dialogView.findViewById(R.id.tv_total_you_pay_request_text_alert) as TextView

        var fee_perMiles = dialogView.findViewById(R.id.tv_cost_per_mile_request_alert) as TextView
        var total_pay = dialogView.findViewById(R.id.tv_total_pay_request_alert) as TextView
        var contribution_value = dialogView.findViewById(R.id.tv_share_driver_passenger_alert) as TextView
        var revenue_contribution_value = dialogView.findViewById(R.id.revenue_contribution_value) as TextView
        var revenue_contribution  = dialogView.findViewById(R.id.llyt_revenue_contribution)  as LinearLayout
        var totalNumberOfPassenger = dialogView.findViewById(R.id.tv_total_number_of_passenger_alert) as TextView

        passengerName.text = "Distance"
        fee_perMiles.text = ConfirmBookingCostModelData.travelledDistance.toString()+" mls"
        dropName.text = "Your revenue"
        total_pay.text = "£ ${ConfirmBookingCostModelData.your_revenue.toString()}"
        contribution_value.text = "£ ${ConfirmBookingCostModelData.shareBetweenCost}"

        // The contribution row is hidden only for the exact string "0.00". Other zero forms still
        // show it.
        if (ConfirmBookingCostModelData.revenueContribution == "0.00"){
            revenue_contribution.visibility = View.GONE
        }else{
            revenue_contribution.visibility = View.VISIBLE
            revenue_contribution_value.text = "£ ${ConfirmBookingCostModelData.revenueContribution}"
        }

        totalNumberOfPassenger.text = ConfirmBookingCostModelData.passengers.toString()
        alertDialog.show()
    }

    /**
     * Confirming this prompt leads to the licence and insurance checklist instead of the car
     * screen.
     */
    fun showAlertAddCar() {
        val dialogBuilder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.add_car_alert_layout, null)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()
        val bookingButton = dialogView.findViewById(R.id.ridereq_book_button_alert) as Button
        val cancelButton = dialogView.findViewById(R.id.ridereq_cancel_button_alert) as Button

        bookingButton.setOnClickListener {

            alertDialog.dismiss()
            showlicenseInsuranceAlert()
        }

        cancelButton.setOnClickListener { alertDialog.dismiss() }

        alertDialog.show()
    }

    /**
     * All four boxes must be ticked before AddCarDetailsActivity opens. Otherwise the dialog stays
     * open and a toast explains why.
     */
    private fun showlicenseInsuranceAlert() {

        val dialogBuilder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.driving_licence_alert_layout, null)
        dialogBuilder.setView(dialogView)

        val alertDialog = dialogBuilder.create()

        var cb18over = dialogView.findViewById(R.id.cb_18_over) as CheckBox
        var cb_licence = dialogView.findViewById(R.id.cb_license) as CheckBox
        var cb_insurance = dialogView.findViewById(R.id.cb_insurance) as CheckBox
        var cbTermsCondition = dialogView.findViewById(R.id.cb_terms_condition) as CheckBox
        var btnlicenseContinuie = dialogView.findViewById(R.id.btn_license_continue) as Button

        btnlicenseContinuie?.setOnClickListener {

            if (cb18over!=null && cb18over.isChecked && cb_licence!=null && cb_licence.isChecked
                && cb_insurance!= null && cb_insurance.isChecked && cbTermsCondition !=null
                && cbTermsCondition.isChecked){
                alertDialog.dismiss()
                val intent = Intent(activity, AddCarDetailsActivity::class.java)
                activity!!.startActivity(intent)
            }else{
                commonFunction().toast(this.activity!!, "Please accept all the conditions to continue")
            }

        }
        alertDialog.show()

    }

    /**
     * Opens in 12-hour mode at the current time. flag is true when the chosen date lies after the
     * present moment, which lets checkTime accept any time.
     */
    private fun timepicker(ridetime: Date) {
        var flag = false
        var c = Calendar.getInstance()
        var iHour = c.get(Calendar.HOUR_OF_DAY)
        var iMinute = c.get(Calendar.MINUTE)

        // For today's date, c holds either midnight or an earlier moment, so flag is false and the
        // time check applies.
        if (ridetime.after(Date())) {
            flag = true
        } else {
            flag = false
        }

        var timePickerDialog= TimePickerDialog(activity,TimePickerDialog.OnTimeSetListener { view, i, i1 ->

            iHour=i
            iMinute=i1
            val getHour = iHour
            val getMinute = iMinute
            val isValid = checkTime(getHour,getMinute,flag)
            if (isValid == true) {
                // Minutes are zero-padded as ReturnRideActivity pads its return time, so 14:05
                // gives 14.05 here and "14:5" in ride_time.
                ride_time_Double = (java.lang.Double.parseDouble(i.toString() + "." + String.format("%02d", i1)))
                ride_time = (i.toString() + ":" + i1.toString())
                if(tvDateTime!=null)
                    tvDateTime?.text = formatedDate + " "+ i + ":" +i1
            }
        },iHour,iMinute,false)
        timePickerDialog.show()
    }

    // A time that is not after now is rejected unless the ride date lies in the future;
    // on rejection the time picker is shown again.
    fun checkTime(hourOfDay: Int, minute: Int, dateStatus: Boolean): Boolean {
        // Compares the chosen time with the current time. For example, at 14:30, choosing 14:30 is
        // rejected and 14:31 is accepted.
        var c = Calendar.getInstance()
        var iHour1 = c.get(Calendar.HOUR_OF_DAY)
        var iMinute1= c.get(Calendar.MINUTE)

        if (dateStatus == true) {

            return true
        } else if (hourOfDay<iHour1 || (hourOfDay==iHour1 && minute<=iMinute1)) {

            Toast.makeText(activity, "Cant select past time", Toast.LENGTH_SHORT).show()

            // The retry uses the field c, which still holds the chosen ride date, not the local
            // calendar.
            timepicker(this.c.time)
            return false
        }
        return true
    }

    /**
     * Builds the distance-matrix URL from the stored departing and going-to models and sends it
     * with result code 200. handleResponse's final branch reads the reply.
     */
    internal fun getDistanceInfo(departingFromPlaceLat: Double, departingFromPlaceLong: Double, goingToPlaceLat: Double?, goingToPlaceLong: Double?, destinationAddress: String) {
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).
                distance(ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins="+ departingFromPlaceDetailsModel?.departingFromPlaceLat?.toString()+","+departingFromPlaceDetailsModel?.departingFromPlaceLong?.toString()+"&destinations="+goingToPlaceDetailsModel?.goingToPlaceLat?.toString()+"%2C"+goingToPlaceDetailsModel?.goingToPlaceLong?.toString()+"&key=YOUR_GOOGLE_MAPS_API_KEY"), 200
        )

        commonFunction().PrintLog("DistanceApi", ApiCall.GoogleMapsUrl + "maps/api/distancematrix/json?units=imperial&origins="+ departingFromPlaceDetailsModel?.departingFromPlaceLat?.toString()+","+departingFromPlaceDetailsModel?.departingFromPlaceLong?.toString()+"&destinations="+goingToPlaceDetailsModel?.goingToPlaceLat?.toString()+"%2C"+goingToPlaceDetailsModel?.goingToPlaceLong?.toString())

    }

    /**
     * Clears the six summary labels after a successful publish.
     */
    fun cleartext(){
        tvDepartingFrom?.setText("")
        tvGoingTo?.setText("")
        tvPickUpLocation?.setText("")
        tvReturnRide?.setText("")
        tvDateTime?.setText("")
        tvPassengerCount?.setText("")
    }

    fun showProgressDialog(){
        dialog!!.show()
    }

    fun dismissProgress(){
        dialog!!.dismiss()
    }

    /**
     * CompositeDisposable.clear disposes every subscription but keeps the container usable, so the
     * next onCreateView can add new ones.
     */
    override fun onDestroyView() {
        disposables.clear()
        super.onDestroyView()
    }

}
