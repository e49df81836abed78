/*
 * Shows a driver what a requested ride will cost and lets them accept it, talking to the server
 * through ApiCall with this fragment as the CallBackInterface. When the view is created,
 * setApiCall takes the first and last stops of responseData and asks for the cost under result
 * code 100, and handleResponse then shows the distance and revenue. The book button sends the
 * acceptance under code 200. On success that finishes the activity and opens the confirmation
 * screen; when card_status is "0" it shows the PayPal dialog. A Braintree drop-in path fetches a
 * token (101), launches the drop-in and posts the returned nonce (102); every call opens a
 * progress dialog that the callbacks dismiss.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.RequestRideCommonBookInterface
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.DriverRideRouteDetailsModel
import com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel.PickupLocation
import com.ixdator.triskel.ModelClass.RideConfirmSuccessActivity
import com.ixdator.triskel.PayementActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.RequestRideActivity
import com.google.gson.Gson

import org.json.JSONObject

/**
 * Keeps the state shared between the cost request, the booking call and the payment callbacks. The
 * view fields and the location fields are filled in onCreateView and read later, so booking relies
 * on setApiCall having run first.
 */
@Suppress("CAST_NEVER_SUCCEEDS")
class RequestRideCostFragment() : Fragment(), CallBackInterface {
    lateinit var commonInterface: RequestRideCommonBookInterface
    var seatCount: Int? = null
    var responseData: DriverRideRouteDetailsModel? = null
    /**
     * Comes from the constructor, or from onAttach when the host is a RequestRideActivity;
     * onClcickEvents needs it to reach the activity's back arrow.
     */
    lateinit var homeActivity: RequestRideActivity

    /**
     * The empty primary constructor is what the system uses when it recreates the fragment, so
     * this one also has to copy its data into arguments.
     */
    constructor(
        commonInterface: RequestRideCommonBookInterface, seatCount: Int?,
        responseData: DriverRideRouteDetailsModel?, homeActivity: RequestRideActivity
    ) : this() {
        this.commonInterface = commonInterface
        this.seatCount = seatCount
        this.responseData = responseData
        this.homeActivity = homeActivity
        // putSerializable only compiles here because DriverRideRouteDetailsModel is Serializable,
        // which lets onAttach restore both values after recreation.
        arguments = Bundle().apply { putSerializable("seatCount", seatCount); putSerializable("responseData", responseData) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is RequestRideActivity) homeActivity = context
        // as? binds before ?:, so a missing or non-Int argument falls back to the value the
        // constructor already set.
        seatCount = arguments?.getSerializable("seatCount") as? Int ?: seatCount
        responseData = arguments?.getSerializable("responseData") as? DriverRideRouteDetailsModel ?: responseData
        // When rebuilt from saved state, the interface is the booking header in fmlyt_container
        // (setFragment adds the steps to the activity's manager). A step left behind after Back to
        // the request details has no header there.
        if (!::commonInterface.isInitialized) activity!!.supportFragmentManager.findFragmentById(R.id.fmlyt_container)
            ?.let { if (it is RequestRideCommonBookInterface) commonInterface = it }
    }

    var tvMileCostText: TextView? = null
    var tvTotalPayText: TextView? = null
    var tvMileCost: TextView? = null
    var tvTotalPay: TextView? = null

    var totalPayPerHead: Float? = null

    var d_id: Int? = null
    var share_between: Int? = null
    var transportation_type_id_int: Int? = null

    var driver_user_id: Int? = null

    var dialog: AlertDialog? = null

    var pickUpLocations: PickupLocation? = null
    var destinationLocation: PickupLocation? = null

    // 100: ride cost, 101: payment client token, 102: payment result, otherwise: booking request
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        // Each request opened a progress dialog just before the call, so every outcome closes it
        // here before branching.
        dismissProgress()
        println("CostApiResult" + Gson().toJson(response))
        if (resultCode == 100) {
            val costData: ConfirmBookingCostModel = response as ConfirmBookingCostModel

            if (costData.success == 1) {
                println("CostApiResult" + Gson().toJson(response))

                tvMileCostText!!.text = "Distance "
                // travelledDistance is used as text, so "12.4" is shown as "12.4 mls";
                // your_revenue is converted to text and given a pound prefix.
                tvMileCost!!.text = costData.travelledDistance + " mls"
                tvTotalPayText!!.text = "Your revenue"
                tvTotalPay!!.text = "£ " + costData.your_revenue.toString()
            } else {

                commonFunction().toast(activity!!, "Fail")
            }

        } else if (resultCode == 101) {
            // Codes other than 100 arrive as raw responses, so they are reparsed from their string
            // form and "success" is compared as the text "1".
            var resObj = JSONObject(response.toString())
            if (resObj.getString("success") == "1") {
                var dropInRequest = DropInRequest().clientToken(resObj.getString("token"))
                // With cards disabled, the drop-in offers only the other payment methods that the
                // token allows.
                dropInRequest?.disableCard()
                // onActivityResult does not check this 1000, so any result that reaches the
                // fragment is treated as a drop-in result.
                startActivityForResult(dropInRequest.getIntent(activity), 1000)
            }
        } else if (resultCode == 102) {
            var resObj = JSONObject(response.toString())
            if (resObj.getString("success") != "1") {
                commonFunction().toast(activity!!, resObj.getString("message"))
            }
        } else {
            // Reached by code 200 from callBookServiice. Success ends the request activity and
            // passes the rider's profile image to the confirmation screen.
            var resObj = JSONObject(response.toString())
            if (resObj.getString("success") == "1") {

                activity?.finish()
                val booked = Intent(context, RideConfirmSuccessActivity::class.java)
                booked.putExtra("rideRequestSeccess", 3)
                booked.putExtra("rideRequestSeccessProfile", responseData!!.userDetails.profileImage)
                context!!.startActivity(booked)
            } else if (resObj.getString("card_status") == "0") {
                showDialog()
            } else {
                commonFunction().toast(activity!!, resObj.getString("message"))
            }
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

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_confrim_request_cost, container, false)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity?.window!!.setStatusBarColor(resources.getColor(R.color.darkgreen))
        }

        // The view must hold focus to receive hardware key events, which is why it is made
        // focusable and given focus before the listener is set.
        view.isFocusableInTouchMode = true
        view.requestFocus()
        view.setOnKeyListener(View.OnKeyListener { v, keyCode, event ->
            if (event.action == KeyEvent.ACTION_UP) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    // The Back key moves the booking header to page 1 and swaps in the seat-number
                    // step, the same as the activity's back arrow below.
                    commonInterface.onpageSelected(1)
                    setFragment(ReqRideSeatNumberFragment(commonInterface, responseData, homeActivity))
                    return@OnKeyListener true
                }
            }
            false
        })

        tvMileCostText = view.findViewById(R.id.tv_miles_cost_request)
        tvTotalPayText = view.findViewById(R.id.tv_total_you_pay_request_text)
        tvMileCost = view.findViewById(R.id.tv_cost_per_mile_request)
        tvTotalPay = view.findViewById(R.id.tv_total_pay_request)

        commonFunction().getSharedPreferences(activity!!, "transportation_type_id")

        setApiCall()

        onClcickEvents(view)
        return view
    }

    fun onClcickEvents(view1: View) {

        view1.findViewById<Button>(R.id.ridereq_book_button).setOnClickListener(View.OnClickListener {
            callBookServiice()
        })

        // The listener is set on the activity's shared arrow, so it replaces whatever handler an
        // earlier step had put there.
        homeActivity.findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener(View.OnClickListener {
            commonInterface.onpageSelected(1)
            setFragment(ReqRideSeatNumberFragment(commonInterface, responseData, homeActivity))
        })
    }

    fun callBookServiice() {


        showProgressDialog()
        // The pickup and destination cities are each passed twice, and the result comes back under
        // 200, which is handled in the final branch of handleResponse.
        ApiCall.getInstance(this, context).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).driver_accept_ride_request(
                pickUpLocations!!.city,
                responseData!!.rideDetails.id.toInt(),
                pickUpLocations!!.city, pickUpLocations!!.latitude.toDouble(),
                pickUpLocations!!.longitude.toDouble(), destinationLocation!!.city,
                destinationLocation!!.city,
                destinationLocation!!.latitude.toDouble(),
                destinationLocation!!.longitude.toDouble(),
                responseData!!.rideDetails.date, responseData!!.rideDetails.time, seatCount!!
            ), 200
        )

        Log.e("param_offer_ride", pickUpLocations!!.city.toString() +
                "--" + responseData!!.rideDetails.id!!.toInt().toString() + "--" + pickUpLocations!!.city!!.toString() +
                "--" + pickUpLocations!!.latitude.toDouble().toString() +
                "--" + pickUpLocations!!.longitude!!.toDouble().toString() +
                "--" + seatCount!!.toInt().toString())
    }

    fun setApiCall() {
        println("DriverIdInCost:" + commonFunction().getSharedPreferences(activity!!, "driver_user_id"))
        // The first stop in pickupLocations is the pickup and the last is the destination. With
        // three stops, indexes 0 and 2 are used; with one stop, both are the same place.
        d_id = responseData!!.rideDetails.id.toInt()
        pickUpLocations = responseData!!.rideDetails.pickupLocations.get(0)
        destinationLocation = responseData!!.rideDetails.pickupLocations.get(responseData!!.rideDetails.pickupLocations.size - 1)



        // transportation_type_id is stored as text in preferences and must be present, because the
        // call below unwraps it.
        transportation_type_id_int = commonFunction().getSharedPreferences(activity!!, "transportation_type_id")?.toInt()
        share_between = 4

        showProgressDialog()
        ApiCall.getInstance(this, activity).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_ridecost_req_ride(
                seatCount!!.toInt(), pickUpLocations!!.latitude.toDouble(),
                pickUpLocations!!.longitude.toDouble(), destinationLocation!!.latitude.toDouble(),
                destinationLocation!!.longitude.toDouble(), transportation_type_id_int!!.toInt(),
                share_between!!.toInt(), d_id!!.toInt(), responseData!!.rideDetails.no_of_seats
            ), 100
        )
        commonFunction().PrintLog("Driver_user_id_in d_id", d_id.toString())
    }

    fun setFragment(fragment: ReqRideSeatNumberFragment) {
        // The replace is not added to the back stack, so the system Back button cannot undo it;
        // that is why the key listener handles Back itself.
        var fragmentTransation = activity!!.supportFragmentManager.beginTransaction()
        fragmentTransation.replace(R.id.fragment_request_container_booking, fragment)
        fragmentTransation.commit()
    }

    /**
     * Shown after a booking comes back with card_status "0". Its button closes the dialog and
     * opens PayementActivity.
     */
    fun showDialog() {
        val builder = AlertDialog.Builder(activity!!)
        val inflater = layoutInflater
        val dialogView = inflater.inflate(R.layout.paypal_dilog, null)
        builder.setView(dialogView)
        val alert = builder.create()

        val btn_paypal: Button = dialogView.findViewById(R.id.btn_paypal)
        btn_paypal.setOnClickListener(View.OnClickListener {
            alert.dismiss()
            var intent = Intent(activity!!, PayementActivity::class.java)
            startActivity(intent)
        })
        alert.show()
    }

    /**
     * Starts the drop-in path: the token returned under 101 is what builds the DropInRequest in
     * handleResponse.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).gettoken(), 101)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            Log.e("requestCode:", ":" + resultCode.toString());
            Log.e("requestCode:", ":" + requestCode.toString());
            // A drop-in closed without data throws on data!! and ends in the catch, so no nonce is
            // sent.
            var result: DropInResult = data!!.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT")

            Log.e("paymentMethodType", result?.getPaymentMethodType().toString());

            payment_sent_to_server(result.paymentMethodNonce?.nonce.toString(), result.paymentMethodType.toString())

        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The server's reply arrives under 102, and only a failure produces a message, shown as a
     * toast.
     */
    fun payment_sent_to_server(nonce: String, paymentMethod: String) {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).payment_sent_to_server(
                nonce, paymentMethod
            ), 102
        )
    }

    /**
     * Not cancelable, so it stays open until a callback calls dismissProgress.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The transparent window background leaves only the progress layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Only the dialog created most recently is held in dialog, so this closes that one.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
