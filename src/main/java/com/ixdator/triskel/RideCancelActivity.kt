/*
 * Lets the user pick a cancellation reason and sends the matching cancel request. onCreate maps
 * the statuscheck extra to a numeric type, reads the booking and ride ids, styles the screen by
 * the stored transportation type, and requests the reason list for that type under result code
 * 100. handleResponse fills the RecyclerView from that list. addCancelReason and
 * removeCancelReason set or clear reject_reason_id. The done button runs rideCancelApiCall, which
 * picks an endpoint from table_status, type and cancelFlag and tags the call 200, 201 or 300.
 * handleResponse then shows a toast and either opens HomeActivity with a flag or goes back.
 */
package com.ixdator.triskel

import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.RideCancelReasonListAdapter
import com.ixdator.triskel.Interfaces.RideCancelListInterface
import com.ixdator.triskel.ModelClass.RideCancelReasonListModel.Message
import com.ixdator.triskel.ModelClass.RideCancelReasonListModel.RideCancelReasonListModel
import com.google.gson.Gson
import java.util.ArrayList
import org.json.JSONObject

class RideCancelActivity : AppCompatActivity(), CallBackInterface, RideCancelListInterface {
    /**
     * Parsed from the "booki_id" and "ride_id" string extras in onCreate; they stay null when the
     * extra is absent, and the !! at each request site then throws.
     */
    var book_id: Int? = null
    var ride_id: Int? = null
    /**
     * Derived from statuscheck in onCreate, so it is non-null before either API method runs; it
     * picks both the reason-list category and the cancel endpoint.
     */
    var type: Int? = null
    var btnRideCancelDone: Button? = null
    var cancelReasonArrayList = ArrayList<Message>()
    /**
     * Null means no reason is chosen, and rideCancelApiCall then only shows a toast;
     * addCancelReason sets it and removeCancelReason clears it.
     */
    var reject_reason_id: Int? = null
    var rcvRideCancel: RecyclerView? = null
    var tvTitle: TextView? = null
    var rideCancelReasonListAdapter: RideCancelReasonListAdapter? = null
    var status = 0
    var statusCheck: String? = null
    /**
     * Whether this extra is present splits rideCancelApiCall into its two main paths.
     */
    var table_status: String? = null
    var transportationId: String? = null
    /**
     * Read with a default of 0, so only an explicit CancelFlag of 1 selects cancel_ride by
     * ride_id.
     */
    var cancelFlag: Int? = null
    override fun onReasonSelection(
        mDataList: List<Message>,
        rideCancelReasonListModel: Message,
        position: Int
    ) {
        // Replaces only the stored adapter reference with one over mDataList; the selected item
        // and position are not used.
        rideCancelReasonListAdapter =
            RideCancelReasonListAdapter(mDataList, this@RideCancelActivity, this, transportationId)
    }

    private fun cancelReasonListApiCall() {
        // Tagged 100 so handleResponse treats the reply as a RideCancelReasonListModel.
        ApiCall.getInstance(this@RideCancelActivity, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).booking_reject_reasons(type!!), 100)
    }

    private fun rideCancelApiCall() {
        System.out.println("reject_reason_id" + reject_reason_id)
        System.out.println("table_status" + table_status)
        // With table_status present, type chooses the endpoint; with it absent, cancelFlag chooses
        // between the two ride-cancel calls.
        if (table_status != null) {
            if (reject_reason_id != null) {
                if (type == 0) {
                    // Types 0, 4 and 5 all send change_booking_status with status 0 and code 200.
                    ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                        ApiCall.initApiCall(ApiCall.BaseUrl).change_booking_status(
                            book_id!!,
                            0,
                            reject_reason_id!!,
                            table_status!!
                        ), 200
                    )
                } else if (type == 1) {
                    commonFunction().PrintLog(
                        "Book_id_ride_cance_activity",
                        "value " + book_id
                    )
                    commonFunction().PrintLog("table_status", "value " + table_status)
                    // Tagged 300, so the reply falls to the last branch of handleResponse rather
                    // than the 200 handling.
                    ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                        ApiCall.initApiCall(ApiCall.BaseUrl).cancel_ride_booking(
                            book_id!!,
                            reject_reason_id!!,
                            table_status!!
                        ), 300
                    )
                } else if (type == 3) {
                    commonFunction().PrintLog(
                        "Book_id_ride_cance_activity",
                        "value " + book_id
                    )
                    // Logs ride_id under the table_status tag.
                    commonFunction().PrintLog("table_status", "value " + ride_id)
                    // For example, statusCheck "isRequested" gives type 3, which sends book_id,
                    // ride_id, the reason and the fixed status 2, answered under code 200.
                    ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                        ApiCall.initApiCall(ApiCall.BaseUrl).change_request_status_by_passenger(
                            book_id!!,
                            ride_id!!,
                            reject_reason_id!!,
                            2
                        ), 200
                    )
                } else if (type == 5) {
                    ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                        ApiCall.initApiCall(ApiCall.BaseUrl).change_booking_status(
                            book_id!!,
                            0,
                            reject_reason_id!!,
                            table_status!!
                        ), 200
                    )
                } else if (type != null && type == 4) {
                    ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                        ApiCall.initApiCall(ApiCall.BaseUrl).change_booking_status(
                            book_id!!,
                            0,
                            reject_reason_id!!,
                            table_status!!
                        ), 200
                    )
                }
            } else {
                commonFunction().toast(
                    this@RideCancelActivity,
                    "Please choose a rejection reason"
                )
            }
        } else if (reject_reason_id != null) {
            if (cancelFlag != 1) {
                // Cancels by book_id under code 200 when CancelFlag is missing or any value other
                // than 1.
                ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).cancel_ride_request(
                        book_id!!,
                        reject_reason_id!!
                    ), 200
                )
            } else {
                // Cancels by ride_id under code 201, whose handler also covers the plain
                // "DriverCancel" status.
                ApiCall.getInstance(this@RideCancelActivity, this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).cancel_ride(
                        ride_id!!,
                        reject_reason_id!!
                    ), 201
                )
            }
        } else {
            commonFunction().toast(
                this@RideCancelActivity,
                "Please choose a rejection reason"
            )
        }
    }

    /**
     * Dispatches on the code each request was tagged with: 100 for the reason list, 200 and 201
     * for cancel replies, and anything else for the code-300 reply.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        System.out.println("CancelResponse" + Gson().toJson(response))
        if (resultCode == 100) {
            // The cast is unchecked, and the !! that follows throws if the response is null.
            val rideCancelReasonListModel = response as RideCancelReasonListModel?
            System.out.println("RideCancelReasonListModel" + Gson().toJson(response))
            // A null success or any value other than 1 shows "Failed" and leaves the list empty.
            if (rideCancelReasonListModel!!.success != null && rideCancelReasonListModel.success == 1) {
                // The adapter is created and attached only once, so any later code-100 reply does
                // not replace the list.
                if (rideCancelReasonListAdapter == null) {
                    rideCancelReasonListAdapter = RideCancelReasonListAdapter(
                        rideCancelReasonListModel.message,
                        this@RideCancelActivity, this, transportationId
                    )
                    if (rcvRideCancel != null) {
                        rcvRideCancel!!.adapter = rideCancelReasonListAdapter
                    }
                }
            } else {
                commonFunction().toast(this@RideCancelActivity, "Failed")
            }
        } else if (resultCode == 200) {
            // Parses the response's string form as JSON; getInt and getString throw JSONException
            // if "success" or "message" is missing.
            val json = JSONObject(response.toString())
            System.out.println("RideCancelReasonListModel1" + Gson().toJson(json))
            if (json.getInt("success") == 1) {
                commonFunction().toast(this@RideCancelActivity, json.getString("message"))
                // The boat flows clear the stack down to HomeActivity with flag 5 for passengers
                // or 6 for drivers, and every other status returns to the previous screen.
                if (statusCheck == "PassengerCancel_boat") {
                    val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 5)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else if (statusCheck == "DriverCancel_boat") {
                    val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 6)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    onBackPressed()
                }
            } else {
                commonFunction().toast(this@RideCancelActivity, json.getString("message"))
            }
        } else if (resultCode == 201) {
            val json = JSONObject(response.toString())
            if (json.getInt("success") == 1) {
                commonFunction().toast(this@RideCancelActivity, json.getString("message"))
                // Same routing as code 200, except that "DriverCancel" also goes to HomeActivity,
                // with no flag.
                if (statusCheck == "DriverCancel") {
                    val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else if (statusCheck == "PassengerCancel_boat") {
                    val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 5)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else if (statusCheck == "DriverCancel_boat") {
                    val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 6)
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    startActivity(intent)
                } else {
                    onBackPressed()
                }
            } else {
                commonFunction().toast(this@RideCancelActivity, json.getString("message"))
            }
        } else {
            // Reached for code 300. The message is shown and, on success, the user is sent home
            // with flag 1.
            val json = JSONObject(response.toString())
            // Unlike the 200 and 201 branches, the message is shown before success is checked, so
            // it appears on failure too.
            commonFunction().toast(this@RideCancelActivity, json.getString("message"))
            if (json.getInt("success") == 1) {
                // The activity finishes before HomeActivity starts, and no CLEAR_TOP flag is set
                // here.
                finish()
                val intent = Intent(this@RideCancelActivity, HomeActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // The !! throws when the Throwable carries no message.
        commonFunction().toast(this@RideCancelActivity, error.message!!)
    }

    fun addCancelReason(message: Message) {
        // Only the id is kept, so choosing another reason overwrites the previous one.
        reject_reason_id = message.id
    }

    fun removeCancelReason(message: Message) {
        // Clears the choice whatever message is passed.
        reject_reason_id = null
    }

    override fun ErrorMessage(errormessage: String) {
        commonFunction().toast(this@RideCancelActivity, errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_ride_cancel)
        statusCheck = intent.getStringExtra("statuscheck")
        // Missing extra yields 0, which rideCancelApiCall treats the same as any value other than
        // 1.
        cancelFlag = intent.getIntExtra("CancelFlag",0)
        // This value is dereferenced with !! further down, so a null from preferences throws
        // there.
        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        commonFunction().PrintLog("CancelFlag",cancelFlag.toString())
        // Reason list category requested from the API, chosen by where the cancellation came from
        if (statusCheck == "DriverCancel") {
            type = 2
        } else if (statusCheck == "DriverCancelBooking") {
            type = 0
        } else if (statusCheck == "isRequested") {
            type = 3
        } else if (statusCheck == "my_ride_requestCancel") {
            type = 1
        } else if (statusCheck == "DriverCancel_boat") {
            type = 5
        } else if (statusCheck == "PassengerCancel_boat") {
            type = 4
        } else {
            type = 1
        }
        if (intent.getStringExtra("booki_id") != null) {
            // toInt throws NumberFormatException if the extra is not a plain integer string.
            book_id = intent.getStringExtra("booki_id")!!.toInt()
        }
        if (intent.getStringExtra("ride_id") != null) {
            ride_id = intent.getStringExtra("ride_id")!!.toInt()
        }
        table_status = intent.getStringExtra("table_status")
        commonFunction().PrintLog("Book_id_ride_cance_activity", book_id.toString())
        commonFunction().PrintLog("table_status", table_status.toString())
        tvTitle = findViewById(R.id.main_toolbar_title)
        if (tvTitle != null) {
            tvTitle!!.text = "Cancellation reason"
        }
        val ivBack = findViewById<ImageView>(R.id.imv_back_arrow)
        if (ivBack != null) {
            ivBack.setOnClickListener { finish() }
        }
        rcvRideCancel = findViewById(R.id.rcv_ride_cancel_request)
        if (rcvRideCancel != null) {
            rcvRideCancel!!.layoutManager = LinearLayoutManager(this@RideCancelActivity)
        }
        btnRideCancelDone = findViewById(R.id.btn_ride_cancel_request_done)
        // Transportation type "2" uses the blue boat styling; an empty value or any other value
        // uses green.
        if (transportationId!!.isNotEmpty()) {
            if (transportationId == "2") {
                // ivBack, btnRideCancelDone and tvTitle are dereferenced with !!, so all three
                // views must be in activity_ride_cancel.
                ivBack!!.setColorFilter(
                    ContextCompat.getColor(this@RideCancelActivity, R.color.boat_blue_text)
                )
                btnRideCancelDone!!.background = ContextCompat.getDrawable(
                    this@RideCancelActivity,
                    R.drawable.capsule_button_shape
                )
                tvTitle!!.setTextColor(
                    ContextCompat.getColor(this@RideCancelActivity, R.color.boat_blue_text)
                )
            } else {
                btnRideCancelDone!!.background = ContextCompat.getDrawable(
                    this@RideCancelActivity,
                    R.drawable.capsule_button_shape_green
                )
                ivBack!!.setColorFilter(
                    ContextCompat.getColor(this@RideCancelActivity, R.color.green)
                )
                tvTitle!!.setTextColor(ContextCompat.getColor(this@RideCancelActivity, R.color.green))
            }
        } else {
            btnRideCancelDone!!.background = ContextCompat.getDrawable(
                this@RideCancelActivity,
                R.drawable.capsule_button_shape_green
            )
            ivBack!!.setColorFilter(
                ContextCompat.getColor(this@RideCancelActivity, R.color.green)
            )
            tvTitle!!.setTextColor(ContextCompat.getColor(this@RideCancelActivity, R.color.green))
        }
        // Runs after type is set, because the request dereferences type.
        cancelReasonListApiCall()
        if (btnRideCancelDone != null) {
            // The done button only triggers rideCancelApiCall; the checks for a chosen reason and
            // the ids happen inside it.
            btnRideCancelDone!!.setOnClickListener { rideCancelApiCall() }
        }
    }
}
