/*
 * Drives a dashboard whose six tiles open other activities, and refreshes server data through two
 * chained calls each time the screen resumes. onResume calls getSettings, which shows a blocking
 * progress dialog and requests code 113. handleResponse reads those settings into fields and
 * shared preferences, may register a Yoti scenario and show an update prompt, then requests the
 * counters with code 112. That reply goes to the else branch, which sets the badge and next-ride
 * texts. Replies and errors all pass through dismissProgress, and back must be pressed twice
 * within 2000 ms to leave the app.
 */
package com.ixdator.triskel

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.SettingsModel
import com.ixdator.triskel.helperfunction.MapKeyStoreHelper
import com.google.gson.Gson
import com.yoti.mobile.android.sdk.YotiSDK
import com.yoti.mobile.android.sdk.exceptions.YotiSDKNotValidScenarioException
import com.yoti.mobile.android.sdk.model.Scenario

import org.json.JSONObject

/**
 * Passes itself as the callback to ApiCall.getInstance, and handleResponse tells replies apart by
 * resultCode: 113 for settings, and any other code is treated as the counter reply.
 */
class DashboardActivity : AppCompatActivity(),CallBackInterface {
    /**
     * Set by the first back press and cleared 2000 ms later by a posted Runnable; onBackPressed
     * exits only while it is true.
     */
    var doubleBackToExitPressedOnce = false
    var lytFindRide : LinearLayout?= null
    var lytYourRides : LinearLayout?= null
    var lytOfferRide : LinearLayout ?= null
    var lytRequestRide : LinearLayout?= null
    var lytMessages : LinearLayout?= null
    var lytHistory : LinearLayout?= null
    var tvYourRideNotificationCount: TextView? = null
    var tvRequestRideNotificationCount: TextView? = null
    var tvMessageNotificationCount: TextView? = null
    var tvNextOfferedRideTime: TextView? = null
    var tvNextBookingDate: TextView? = null
    var dialog: AlertDialog? = null
    var scenario: Scenario? = null
    var yoti_sdk_id: String ?= null
    var yoti_scenario_id: String?= null
    /**
     * Filled from the settings keys android_minimum_version, android_app_url and
     * android_forceful_update. Forcefullupdate stays "0" unless the server sends that key, and "0"
     * keeps the update check off.
     */
    var versionName: String = ""
    var Url: String = ""
    var Forcefullupdate: String = "0"
    /**
     * Update prompt, held apart from the progress dialog field so ShowAlert can dismiss an earlier
     * prompt before building a new one.
     */
    var dialognew: android.app.AlertDialog? = null
    override fun <T> handleResponse(response: T, resultCode: Int) {
        // Every reply closes the progress dialog first, including the 112 counter reply, which
        // opens no dialog of its own.
        dismissProgress()
        when (resultCode) {
            113 -> {
                var gson = Gson()
                System.out.println("settingsResponse:"+gson.toJson(response))
                var obj = response as SettingsModel
                if (response is SettingsModel) {
                    if (obj.settings != null) {
                        // Each key is matched on its own. If the server repeats a key, the last
                        // value in the list wins, and keys not named here are ignored.
                        for (element in obj.settings!!) {
                            if(element.key.equals("google_map_api")){
                            MapKeyStoreHelper.setMapkey(element.value!!)
                            }
                            if(element.key.equals("android_minimum_version")){
                                versionName = element.value!!
                            }
                            if(element.key.equals("android_app_url")){
                                Url = element.value!!
                            }
                            if(element.key.equals("android_forceful_update")){
                                Forcefullupdate = element.value!!
                            }
                            if(element.key.equals("boat_module")){
                                commonFunction().setSharedPreferences(this,"boat_option",element.value)
                                commonFunction().PrintLog("Boat_option",element.value!!)
                            }
                            if(element.key.equals("YOTI_SDK_ID")){
                                yoti_sdk_id = element.value!!
                            }
                            if(element.key.equals("YOTI_SCENARIO_ID")){
                                yoti_scenario_id = element.value!!
                            }

                        }
                        // A Yoti scenario is registered only when the settings named one.
                        if(yoti_scenario_id != null){
                            setYotiScenario()
                        }
                        // The minimum version is compared with the fixed "1.0" only when
                        // android_forceful_update is exactly "1". If isNewerVersion returns true,
                        // the non-cancelable update prompt opens.
                        if(Forcefullupdate.equals("1")){
                            if(commonFunction().isNewerVersion(versionName, "1.0")){
                                ShowAlert(Url)
                            }


                        }
                        // The counter request (code 112) is chained only after the settings list
                        // has been read, so it is skipped when settings is null.
                        getUnreadNotificationsCount()
                    }
                }
                if(response is SettingsModel) {
                    // Stores the first transportation entry's max_no_of_seats. With no list or an
                    // empty one, the stored text is the string "null", because Kotlin's toString
                    // on a null value returns that.
                    commonFunction().setSharedPreferences(this,"settings_count_seat",obj.transportation_lists?.firstOrNull()?.max_no_of_seats.toString())
                }
            }
            else ->{
                // Any code other than 113 is parsed as JSON from the response's toString.
                // getString throws JSONException if any key read below is missing.
                var jsonObject1: JSONObject = JSONObject(response.toString())
                // success is compared as text, so only "1" updates the screen. Any other value
                // leaves badges, texts and preferences as they were.
                if (jsonObject1.getString("success").equals("1")) {
                    var unreadNotificationCount =
                        jsonObject1.getString("counter")
                    var offeredRideCounter =
                        jsonObject1.getString("offered_ride_counter")
                    var requestRideCounter =
                        jsonObject1.getString("request_ride_counter")
                    var isCar = jsonObject1.getString("is_car")
                    var seats = jsonObject1.getString("seats")

                    tvNextOfferedRideTime?.setText("Next offered ride : " + jsonObject1.getString("next_offered_ride"))

                    tvNextBookingDate?.setText("Next booking : " + jsonObject1.getString("next_booking"))
                    // offered_ride_counter, is_car and seats are persisted in shared preferences
                    // under these keys, overwriting the values from the previous refresh.
                    commonFunction().setSharedPreferences(
                        this,
                        "offered_ride_counter_value",
                        offeredRideCounter
                    )
                    commonFunction().setSharedPreferences(
                        this,
                        "is_car",
                        isCar
                    )
                    commonFunction().setSharedPreferences(
                        this,
                        "seats",
                        seats
                    )

                    // Each badge hides on the exact string "0" and otherwise shows the server's
                    // text. For example, counter "3" makes the message badge visible with 3, while
                    // "00" or "" would still show.
                    if (unreadNotificationCount == "0") {
                        tvMessageNotificationCount?.visibility = View.GONE
                    } else {
                        tvMessageNotificationCount?.visibility = View.VISIBLE
                        tvMessageNotificationCount?.text = unreadNotificationCount
                    }
                    if (offeredRideCounter == "0") {
                        tvYourRideNotificationCount?.visibility = View.GONE
                    } else {
                        tvYourRideNotificationCount?.visibility = View.VISIBLE
                        tvYourRideNotificationCount?.text = offeredRideCounter
                    }
                    if (requestRideCounter == "0") {
                        tvRequestRideNotificationCount?.visibility = View.GONE
                    } else {
                        tvRequestRideNotificationCount?.visibility = View.VISIBLE
                        tvRequestRideNotificationCount?.text = requestRideCounter
                    }
                }
            }
        }
    }
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // error.message!! throws if the Throwable carries no message.
        commonFunction().toast(this,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this,errormessage)
    }

    /**
     * Only binds views and click handlers. Data loading waits for onResume, which runs after
     * onCreate on every start.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_dashboard)
        lytFindRide = findViewById(R.id.llyt_find_ride)
        lytYourRides = findViewById(R.id.llyt_your_rides)
        lytOfferRide = findViewById(R.id.llyt_offer_ride)
        lytRequestRide = findViewById(R.id.llyt_request_ride)
        lytMessages = findViewById(R.id.llyt_messages)
        lytHistory = findViewById(R.id.llyt_history)

        tvYourRideNotificationCount = findViewById(R.id.tv_your_rides_count)
        tvRequestRideNotificationCount = findViewById(R.id.tv_request_ride_count)
        tvMessageNotificationCount = findViewById(R.id.tv_message_counter)
        tvNextOfferedRideTime = findViewById(R.id.tv_next_offerd_ride_time)
        tvNextBookingDate = findViewById(R.id.tv_next_booking_date)

        lytFindRide?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@DashboardActivity, HomeActivity::class.java)
                // Find Ride, Your Rides and Offer Ride all open HomeActivity and differ only by
                // the flag extra: 7, 1 and 2.
                intent.putExtra("flag", 7)
                startActivity(intent)
            }
        })
        lytYourRides?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@DashboardActivity, HomeActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
            }
        })
        lytOfferRide?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent =
                Intent(this@DashboardActivity, HomeActivity::class.java)
                    intent.putExtra("flag", 2)
                    startActivity(intent)
            }
        })
        lytRequestRide?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@DashboardActivity, RequestRideActivity::class.java)
                startActivity(intent)
            }
        })
        lytMessages?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                var intent = Intent(this@DashboardActivity, MessageActivity::class.java)
                startActivity(intent)
            }
        })
        lytHistory?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
            var intent = Intent(this@DashboardActivity, HistoryActivity::class.java)
                startActivity(intent)
            }
        })
    }

    /**
     * Fires the counter request without opening a progress dialog. The reply comes back to
     * handleResponse under code 112 and is handled by its else branch.
     */
    fun getUnreadNotificationsCount() {
        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).message_counter(), 112)
    }

    override fun onResume() {
        // Settings are fetched again on every resume, so returning from any tile screen also
        // refreshes the badges.
        getSettings()
        super.onResume()

    }

    /**
     * super.onBackPressed is never called, so back never simply finishes this activity; leaving
     * happens only through finishAffinity.
     */
    @SuppressLint("MissingSuperCall")

    override fun onBackPressed() {
        if (doubleBackToExitPressedOnce) {
            // A second press inside the 2000 ms window closes this activity and all activities
            // below it in the task.
            finishAffinity()
            return
        }
        this.doubleBackToExitPressedOnce = true
        Toast.makeText(this, "Please click back again to exit.", Toast.LENGTH_SHORT).show()

        // Example: a press at t=0 shows the toast, and a press at t=1.5 s exits. A press at t=2.5
        // s instead finds the flag cleared and only shows the toast again.
        Handler().postDelayed(Runnable { doubleBackToExitPressedOnce = false }, 2000)
    }
    fun getSettings() {
        showProgressDialog()
        ApiCall.getInstance(this,this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).getSettings("1.0"), 113)
    }
    fun showProgressDialog() {
        // Closing any earlier dialog first keeps repeated resumes from stacking dialogs.
        // dismissProgress only reaches the one held in the field.
        dialog?.dismiss()
        var dialogBuilder = AlertDialog.Builder(this)
//        disabling dismiss by tapping outside of the dialog
        dialogBuilder.setCancelable(false)
//        this is set the view from XML inside AlertDialog
        dialogBuilder.setView(com.ixdator.triskel.R.layout.progres_dialog_layout)
        dialog = dialogBuilder.create()
        // The window background is transparent, so only the progres_dialog_layout content is
        // visible.
        dialog?.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress() {
        // Needs showProgressDialog to have run at least once, because dialog!! throws while dialog
        // is null.
        dialog!!.dismiss()
    }
    fun setYotiScenario() {
        commonFunction().PrintLog("yoti_sdk_id_inside", yoti_sdk_id!!)
        commonFunction().PrintLog("yoti_scenario_id_inside", yoti_scenario_id!!)
        try {
            // Builds a scenario from the two ids read from settings and registers it with the SDK.
            // If create() throws YotiSDKNotValidScenarioException, registration and logging are
            // both skipped.
            scenario = Scenario.Builder()
                .setUseCaseId("YOUR_USE_CASE_ID")
                .setClientSDKId(yoti_sdk_id)
                .setScenarioId(yoti_scenario_id)
                .setCallbackAction("YOUR_CALLBACK_ACTION")
                .setBackendCallbackAction("YOUR_BACKEND_CALLBACK_ACTION")
                .create()

            YotiSDK.addScenario(scenario)
            //Enables verbose log output about the Yoti SDK.

            YotiSDK.enableSDKLogging(true)


        } catch (e: YotiSDKNotValidScenarioException) {

        }


    }
    private fun ShowAlert(url: String) {
        // Dismisses any prompt left from an earlier settings reply, so only one update dialog is
        // on screen.
        if(dialognew !=  null){
        if (dialognew != null) {
            dialognew?.dismiss()
        }
        }
        val builder = android.app.AlertDialog.Builder(this)
        builder.setTitle("Update")
        builder.setIcon(R.mipmap.ic_launcher_triskel_icon)
        builder.setMessage("New Update Available")
        // The prompt cannot be cancelled and has only an Update button. Tapping it opens url
        // through an ACTION_VIEW intent. When the user comes back, onResume fetches settings again
        // and the prompt can reappear.
        builder.setCancelable(false)
        builder.setPositiveButton("Update", object : DialogInterface.OnClickListener {
            override fun onClick(di: DialogInterface, i: Int) {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(url)
                startActivity(intent)

            }
        })
        dialognew = builder.create()
        if (dialognew != null) {
            (dialognew as android.app.AlertDialog).show()
        }
    }
}
