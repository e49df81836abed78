/*
 * Shows the boat user's ride bookings, split into confirmed and awaiting-confirmation lists, and
 * fetches them from the server each time the fragment resumes. onResume calls
 * getRideBookingsApiCall, which opens a blocking progress dialog and sends the bookings request
 * with code 100. ApiCall reports back through handleResponse, handleError or ErrorMessage, and
 * each of these closes the dialog. After every bookings reply, getSettings sends a request with
 * code 112. The settings reply stores the map key, may raise an update prompt and saves a seat
 * count to shared preferences, while other non-settings replies go to HomeActivity.changeCounter.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.ScrollView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel.ConfirmAndAwaitingRidesModel
import com.ixdator.triskel.ModelClass.SettingsModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.AwaitingConfirmRidesListAdapterBoat
import com.ixdator.triskel.boat.adapter.ConfirmedRideslistAdapterBoat
import com.ixdator.triskel.helperfunction.MapKeyStoreHelper
import com.google.gson.Gson

/**
 * Implements CallBackInterface so ApiCall can hand results back here, tagged with the request code
 * that was passed to callApi.
 */
class RidesFragmentBoat : Fragment(), CallBackInterface {
    var rlytNoRides: RelativeLayout? = null
    var rcv_your_confirmed_rides_list_wrap: RecyclerView? = null
    var rcv_your_awaiting_confirmation_rides_list_wrap: RecyclerView? = null
    /**
     * Read again from preferences before every bookings request, unlike transportationId, which is
     * read once in onCreateView and only chooses the empty-state image.
     */
    var trasnportation_type_id: String? = null
    var confirmedRideslistAdapter: ConfirmedRideslistAdapterBoat? = null
    var awaitingConfirmRidesListAdapter: AwaitingConfirmRidesListAdapterBoat? = null

    var transportationId: String? = null
    /**
     * These three fields are filled from the settings reply; Forcefullupdate starts at "0", so no
     * prompt appears until the server sends "1".
     */
    var versionName: String = ""
    var Url: String = ""
    var Forcefullupdate: String = "0"

    var lyt_confirmed_ride_wrap: LinearLayout? = null

    var lyt_awaiting_rides_wrap: LinearLayout? = null

    var btn_find_a_ride: Button? = null
    var norideImg: ImageView? = null
    var scroll_main: ScrollView? = null

    /**
     * The appcompat progress dialog and the platform update prompt are kept in separate fields so
     * each show can dismiss the earlier instance of its own kind.
     */
    var dialog: AlertDialog? = null
    var dialognew: android.app.AlertDialog? = null


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val v = inflater.inflate(R.layout.fragment_rides_boat, container, false)

        rlytNoRides = v.findViewById(R.id.rlyt_no_rides)
        rcv_your_confirmed_rides_list_wrap =
            v.findViewById<View>(R.id.rcv_your_confirmed_rides_list_wrap) as RecyclerView?
        rcv_your_awaiting_confirmation_rides_list_wrap =
            v.findViewById<View>(R.id.rcv_your_awaiting_confirmation_rides_list_wrap) as RecyclerView?

        lyt_confirmed_ride_wrap = v.findViewById<View>(R.id.lyt_confirmed_ride_wrap) as LinearLayout?
        lyt_awaiting_rides_wrap = v.findViewById<View>(R.id.lyt_awaiting_rides_wrap) as LinearLayout?

        scroll_main = v.findViewById<View>(R.id.scroll_main) as ScrollView?

        rcv_your_confirmed_rides_list_wrap?.layoutManager = LinearLayoutManager(activity)
        // Both lists scroll vertically; their adapters are attached later, in handleResponse.
        rcv_your_awaiting_confirmation_rides_list_wrap?.layoutManager =
            LinearLayoutManager(activity)
        // Logs the seat count that an earlier settings reply stored in handleResponse.
        println(
            "seatCountSettings:" + commonFunction().getSharedPreferences(
                context!!,
                "settings_count_seat"
            )
        )

        // context!! throws if the fragment is detached; onCreateView runs while it is attached.
        transportationId =
            commonFunction().getSharedPreferences(context!!, "transportation_type_id")

        btn_find_a_ride = v.findViewById<Button>(R.id.btn_find_a_ride)
        norideImg = v.findViewById<ImageView>(R.id.iv_noride)
        // Finishes the current host activity before opening HomeActivity with extra flag 0, so
        // Back does not return to the finished activity.
        btn_find_a_ride?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                if (activity != null) {
                    activity!!.finish()
                }
                val i = Intent(context, HomeActivity::class.java)
                i.putExtra("flag", 0)
                startActivity(i)
            }
        })


        return v
    }

    /**
     * Called on every resume, so coming back from another screen reloads both lists.
     */
    override fun onResume() {
        getRideBookingsApiCall()
        super.onResume()
    }

    private fun getRideBookingsApiCall() {
        // dismissProgress relies on this dialog, so it must be created before any reply arrives.
        showProgressDialog()

        // Hides the empty-state panel while loading, so a stale one from the last refresh is not
        // left showing.
        if (rlytNoRides != null) {
            rlytNoRides!!.visibility = View.GONE
        }
        // The stored value goes through toInt, so it must be a numeric string, for example "2"
        // sends 2; a missing or non-numeric value throws.
        trasnportation_type_id =
            commonFunction().getSharedPreferences(activity!!, "transportation_type_id")
        // Code 100 sends the reply to the bookings branch of handleResponse.
        ApiCall.getInstance(this, activity)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).get_ride_bookings(
                    trasnportation_type_id!!.toInt()
                ), 100
            )

    }

    // resultCode 100 carries the ride bookings, anything else the settings or a counter update
    override fun <T : Any?> handleResponse(result: T, resultCode: Int) {
        // Runs for every code, including the settings reply (112), which arrives after the dialog
        // is already closed.
        dismissProgress()
        if (resultCode == 100) {
            // Unchecked cast: a code-100 reply has to be a ConfirmAndAwaitingRidesModel.
            val confnAwatReq =  result as ConfirmAndAwaitingRidesModel
            val gson = Gson()
            val NewResponse = gson.toJson(result)
            System.out.println("NewResponse$NewResponse")
            System.out.println("confirmedBookingssize" + confnAwatReq!!.confirmedBookings.size)
            System.out.println("confirmedawaitingBookingssize" + confnAwatReq!!.awaitingBookings.size)
            val msg = confnAwatReq.message

            // Only success 1 fills the lists; any other value shows the server message as a toast,
            // and settings are still requested.
            if (confnAwatReq.success!! == 1) {
                // The empty state looks at both lists together: 0 confirmed and 2 awaiting shows
                // the scroll view and hides the panel; only 0 and 0 shows the panel.
                if (confnAwatReq.confirmedBookings.size == 0 && confnAwatReq.awaitingBookings.size == 0) {
                    if (rlytNoRides != null) {
                        rlytNoRides!!.visibility = View.VISIBLE
                    }
                    // Loads the boat icon only when the id read at view creation equals "2";
                    // otherwise the image from the layout stays.
                    if (transportationId.equals("2")) {
                        Glide.with(this).load(R.drawable.ic_directions_boat).into(norideImg!!)
                    }

                    if (scroll_main != null) {
                        scroll_main!!.visibility = View.GONE
                    }
                } else {
                    if (rlytNoRides != null) {
                        rlytNoRides!!.visibility = View.GONE
                    }
                    if (scroll_main != null) {
                        scroll_main!!.visibility = View.VISIBLE
                    }
                }

                // Each section is hidden on its own when its list is empty, and in that case its
                // previous adapter stays attached but unseen.
                if (confnAwatReq.confirmedBookings.size == 0) {
                    if (lyt_confirmed_ride_wrap != null) {
                        lyt_confirmed_ride_wrap!!.visibility = View.GONE
                    }
                } else {
                    if (lyt_confirmed_ride_wrap != null) {
                        lyt_confirmed_ride_wrap!!.visibility = View.VISIBLE
                    }
                    // Each adapter is rebuilt from every non-empty response, so refreshes from
                    // onResume show the current lists.
                    confirmedRideslistAdapter = ConfirmedRideslistAdapterBoat(confnAwatReq!!.confirmedBookings, activity!!)
                    rcv_your_confirmed_rides_list_wrap?.adapter = confirmedRideslistAdapter
                }

                if (confnAwatReq.awaitingBookings.size == 0) {
                    if (lyt_awaiting_rides_wrap != null) {
                        lyt_awaiting_rides_wrap!!.visibility = View.GONE
                    }
                } else {
                    if (lyt_awaiting_rides_wrap != null) {
                        lyt_awaiting_rides_wrap!!.visibility = View.VISIBLE
                    }
                    awaitingConfirmRidesListAdapter = AwaitingConfirmRidesListAdapterBoat(confnAwatReq!!.awaitingBookings, activity!!)
                    rcv_your_awaiting_confirmation_rides_list_wrap?.adapter =
                        awaitingConfirmRidesListAdapter
                }

                // Settings are fetched after every successful bookings reply, whether or not the
                // lists are empty.
                getSettings()
            } else {
                getSettings()
                commonFunction().toast(activity!!, msg)
            }


        } else {
            val gson = Gson()
            val NewResponse = gson.toJson(result)
            System.out.println("settingsResponse:$NewResponse")
            // The branch is chosen by the result's type rather than its code; anything that is not
            // a SettingsModel is treated as a counter update.
            if (result is SettingsModel) {
                val setresponse =  result as SettingsModel

                if (setresponse!!.settings != null) {
                    // Every entry is checked against each key, so when a key repeats, the last
                    // value wins; value!! throws if the version, URL or forced-update value is
                    // null.
                    for (i in 0..setresponse!!.settings!!.size - 1) {
                        if (setresponse!!.settings!![i].key.equals("google_map_api")) {
                            MapKeyStoreHelper.setMapkey(setresponse!!.settings!![i].value.toString())
                        }
                        if (setresponse!!.settings!![i].key.equals("android_minimum_version")) {
                            versionName = setresponse!!.settings!![i].value!!
                        }
                        if (setresponse!!.settings!![i].key.equals("android_app_url")) {
                            Url = setresponse!!.settings!![i].value!!
                        }
                        if (setresponse!!.settings!![i].key.equals("android_forceful_update")) {
                            Forcefullupdate = setresponse!!.settings!![i].value!!
                        }
                    }
                    // The update prompt appears only when the forced flag is exactly "1" and the
                    // minimum version is numerically higher than "1.0", the same version sent in
                    // getSettings.
                    if (Forcefullupdate.equals("1") && commonFunction().isNewerVersion(versionName, "1.0")) {
                        ShowAlert(Url)
                    }
                }
                // Takes the seat limit from the second entry (index 1) of transportation_lists, so
                // the reply needs at least two entries; this line runs even when the settings list
                // is null.
                commonFunction().setSharedPreferences(
                    activity!!, "settings_count_seat",
                    setresponse!!.transportation_lists!![1]!!.max_no_of_seats.toString()
                )


            } else {
                (activity as HomeActivity?)!!.changeCounter(result)
            }
        }
    }


    /**
     * Closes the dialog and shows the error text as a toast; error.message!! throws if the
     * throwable has no message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    /**
     * Only closes the progress dialog; the message string itself is not shown.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
    }

    /**
     * Sends "1.0" as the app version and tags the request 112; no progress dialog is opened for
     * it.
     */
    fun getSettings() {
        ApiCall.getInstance(this, context).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).getSettings(
                "1.0"
            ), 112
        )
    }

    /**
     * Each call closes any earlier dialog before creating a new one. It cannot be cancelled by the
     * user.
     */
    fun showProgressDialog() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(
            activity!!
        )
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout_boat)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        // The !! means at least one showProgressDialog call must have happened before this.
        dialog!!.dismiss()
    }

    /**
     * Not cancelable and with only one button, so the user can close it only by pressing Update;
     * it returns on the next settings reply if the conditions still hold.
     */
    private fun ShowAlert(url: String) {
        if (dialognew != null) {
            dialognew!!.dismiss()
        }
        val builder = android.app.AlertDialog.Builder(activity)
        builder.setTitle("Update")
        builder.setIcon(R.mipmap.ic_launcher_triskel_icon)
        builder.setMessage("New Update Available")
        builder.setCancelable(false)
        builder.setPositiveButton(
            "Update"
        ) { di, i ->
            val i = Intent(
                Intent.ACTION_VIEW, Uri.parse(
                    url
                )
            )
            // Opens whatever URL the server sent as android_app_url with an ACTION_VIEW intent.
            startActivity(i)
        }
        dialognew = builder.create()
        if (dialognew != null) {
            dialognew!!.show()
        }
    }
}
