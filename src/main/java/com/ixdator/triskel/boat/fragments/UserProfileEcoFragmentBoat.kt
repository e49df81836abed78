/*
 * Shows a user's eco statistics and linked eco projects, and lets them set two contribution
 * percentages with seek bars. onCreateView binds the views and calls initial, which wires the
 * listeners. onResume then fetches the user's eco details, and handleResponse fills the
 * statistics, both bars and the project list from result code 100. The save button appears once a
 * bar is touched and sends both percentages with result code 101; a successful reply hides the
 * button again. Each request opens the shared progress dialog first and each callback closes it,
 * and tapping a project opens its contribution screen.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.UserEcoProjectsListAdapter
import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.ModelClass.UserEcoModel.UserEcoModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.EcoProjectContributionActivityBoat
import com.ixdator.triskel.boat.activity.EcoProjectsListActivityBoat
import com.google.gson.Gson

import java.io.Serializable

import org.json.JSONObject

class UserProfileEcoFragmentBoat : Fragment(), CallBackInterface, EcoProjectInterface {
    var tvUserTotalEcoPoints: TextView? = null
    var tvTotalVehicleRemoved:TextView?=null
    var tvRemovedCo2: TextView? = null
    var tvNeededEcoPoints: TextView? = null
    var rlytAddAnotherEcoProject: RelativeLayout? = null
    var skbarRevenue: SeekBar? = null
    var skbarPayement: SeekBar? = null
    var tvRevenuePos: TextView? = null
    var tvPayementPos: TextView? = null
    var tvRevenueDetails: TextView? = null
    var tvPayementDetails: TextView? = null
    var btnUpdateRevenuePayment: Button? = null
    var user_id: Int? = null
    /**
     * Last percentages reported by the bars' listeners. They are null until a bar reports, which
     * the save button checks before sending.
     */
    var revenue: Int? = null
    var payement: Int? = null
    var userEcoProjectsListAdapter: UserEcoProjectsListAdapter? = null
    var rcvEcoProjects: RecyclerView? = null
    /**
     * Point total from the latest details reply, passed to the contribution screen in onItemClick.
     */
    var totalEcoPoints:Int?=null
    /**
     * The one progress dialog shared by every request; showProgressDialog replaces it and each
     * callback closes it.
     */
    var dialog: androidx.appcompat.app.AlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_user_profile_eco_boat, container, false)
        tvUserTotalEcoPoints = view.findViewById(R.id.tv_user_echo_total_echo_points)
        tvTotalVehicleRemoved = view.findViewById(R.id.tv_user_echo_removed_vehicle_number)
        tvRemovedCo2 = view.findViewById(R.id.tv_user_echo_removed_co2)
        tvNeededEcoPoints = view.findViewById(R.id.tv_user_echo_points_needed)
        rcvEcoProjects = view.findViewById(R.id.rcv_eco_project_lists)
        rcvEcoProjects?.layoutManager = LinearLayoutManager(activity)
        rlytAddAnotherEcoProject = view.findViewById(R.id.rlt_add_another_echo_project_choose)
        skbarRevenue = view.findViewById(R.id.skbar_revenue)
        // Both bars run from 0 to 100, so progress reads directly as a percentage and max is the
        // divisor in the label position.
        skbarRevenue?.max = 100
        skbarPayement = view.findViewById(R.id.skbar_payment)
        skbarPayement?.max = 100
        tvRevenuePos = view.findViewById(R.id.tv_revenue_pos)
        tvPayementPos = view.findViewById(R.id.tv_payement_pos)
        tvRevenueDetails = view.findViewById(R.id.tv_revenue_details)
        tvPayementDetails = view.findViewById(R.id.tv_payment_details)
        btnUpdateRevenuePayment = view.findViewById(R.id.btn_revenue_payement_save)
        // A missing preference leaves user_id null; a stored value that is not numeric makes toInt
        // throw.
        user_id = commonFunction().getSharedPreferences(activity!!, "user_id")?.toInt()
        commonFunction().PrintLog("user_user_id", user_id.toString())
        initial()
        return view
    }

    private fun initial() {
        skbarRevenue?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                // Moves the percent label along the track: usable width is the bar width less both
                // paddings, scaled by progress over max. For width 400, paddings 20 and 20 and
                // progress 50: (360*50)/100 = 180.0. The product is taken in Int before
                // converting, then divided as float.
                val width = seekBar!!.width
                val space = seekBar.paddingLeft + seekBar.paddingRight
                val pos = ((width - space) * seekBar.progress).toFloat() / seekBar.max
                tvRevenuePos?.x = pos
                tvRevenuePos?.text = "${seekBar.progress}%"
                // Setting progress from code, as handleResponse does, also fires this listener
                // when the value changes, so revenue then holds the server value too.
                revenue = seekBar.progress
                var revenue_details =
                    "<font color=#3597EC>${seekBar.progress}%</font><font color=#808080> of your revenue from offered rides will be contributed to your chosen eco projects</font>"
                tvRevenueDetails?.text = Html.fromHtml(revenue_details)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                // The save button shows only once the user starts dragging either bar.
                btnUpdateRevenuePayment?.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {}
        })

        skbarPayement?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(
                seekBar: SeekBar?, progress: Int, fromUser: Boolean
            ) {
                val width = seekBar!!.width
                val space = seekBar.paddingLeft + seekBar.paddingRight
                // Same placement formula as the revenue bar, traced above.
                val pos = ((width - space) * seekBar.progress).toFloat() / seekBar.max
                tvPayementPos?.x = pos
                tvPayementPos?.text = "${seekBar.progress}%"
                // Like revenue, this is also set when handleResponse moves the bar to the server
                // value.
                payement = seekBar.progress
                var payment_details =
                    "<font color=#3597EC>${seekBar.progress}%</font><font color=#808080> will be added on to the cost of rides and will be contributed to your chosen eco projects</font>"
                tvPayementDetails?.text = Html.fromHtml(payment_details)


            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                btnUpdateRevenuePayment?.visibility = View.VISIBLE


            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }


        })

        rlytAddAnotherEcoProject?.setOnClickListener {
            // Opens the list of eco projects so the user can choose another one.
            var intent = Intent(activity!!, EcoProjectsListActivityBoat::class.java)
            startActivity(intent)
        }
        btnUpdateRevenuePayment?.setOnClickListener {
            // Nothing to save before either bar has reported a value; zero is a choice to save
            if (revenue == null && payement == null) {
                return@setOnClickListener
            }
            showProgressDialog()
            // A bar that never reported falls back to its current progress, then 0. For example,
            // revenue dragged to 30 with payement still null sends 30 and the payment bar's
            // progress. Code 101 marks the reply for the save branch of handleResponse.
            ApiCall.getInstance(this, activity).callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).update_contribution(
                    revenue ?: skbarRevenue?.progress ?: 0,
                    payement ?: skbarPayement?.progress ?: 0
                ), 101
            )


        }
        // Stores "false" each time the view is built, so the following onResume fetches details
        // unless other code stores "true" in between.
        commonFunction().setSharedPreferences(
            activity!!,
            "api_flag",
            "false"
        )

    }

    override fun onResume() {
        var api_flag = commonFunction().getSharedPreferences(activity!!, "api_flag")
        // Any stored value other than "true", including a missing one, triggers a fetch.
        if (!api_flag.equals("true")) {
            getUserEcoDetails()
        }

        super.onResume()

    }

    fun showProgressDialog() {

        // Not cancelable, so the user cannot dismiss it while a request is running; only
        // dismissProgress closes it.
        var progres_dialog = androidx.appcompat.app.AlertDialog.Builder(activity!!)
        progres_dialog.setCancelable(false)
        progres_dialog.setView(R.layout.progres_dialog_layout)
        // Closes a dialog still open from an earlier request before the reference is replaced, so
        // dismissProgress closes the newest one.
        dialog?.dismiss()
        dialog = progres_dialog.create()
        // A transparent window background lets only the inflated layout show.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {

        // Called first in every callback, pairing with showProgressDialog at the start of each
        // request.
        dialog!!.dismiss()

    }
    private fun getUserEcoDetails() {
        showProgressDialog()
        // Code 100 marks this request so handleResponse takes the details branch.
        ApiCall.getInstance(
            this, activity
        ).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_user_eco_details(), 100
        )
    }

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        // Closes the dialog before branching, so it closes for any result code.
        dismissProgress()
        if (resultCode == 100) {
            println("EcoResponse" + Gson().toJson(response))
            val response = response as UserEcoModel
            // Only success 1 updates the screen; other values leave it as it was.
            when (response.success) {
                1 -> {
                    tvUserTotalEcoPoints?.text = response.totalEcoPoints.toString()
                    totalEcoPoints=response.totalEcoPoints
                    tvTotalVehicleRemoved?.text=response.totalVehicle.toString()
                    tvRemovedCo2?.text=response.metricTons.toString()
                    tvNeededEcoPoints?.text = response.pointsNeeded.toString()
                    // The non-null assertions mean a null contribution throws here, after the
                    // statistics above are already shown.
                    skbarRevenue?.progress = response.revenueContribution!!
                    skbarPayement?.progress = response.paymentContribution!!
                    var revenue_details =
                        "<font color=#3597EC>${response.revenueContribution}%</font><font color=#808080> of your revenue from offered rides will be contributed to your chosen eco projects</font>"
                    tvRevenueDetails?.text = Html.fromHtml(revenue_details)
                    var payment_details =
                        "<font color=#3597EC>${response.paymentContribution}%</font><font color=#808080> will be added on to the cost of rides and will be contributed to your chosen eco projects</font>"
                    tvPayementDetails?.text = Html.fromHtml(payment_details)
                    // The adapter is rebuilt on every fetch and is given this fragment as its
                    // EcoProjectInterface listener.
                    userEcoProjectsListAdapter = UserEcoProjectsListAdapter(
                        response.userEcoProject!!, activity, this
                    )
                    rcvEcoProjects?.adapter = userEcoProjectsListAdapter

                }
            }
        }
        else if (resultCode == 101) {
            // The update reply is parsed from its string form as JSON and must carry success and
            // message keys, or getInt and getString throw.
            var jsnobj = JSONObject(response.toString())
            when (jsnobj.getInt("success")) {
                1 -> {
                    // Hiding the button marks the current percentages as saved until a bar is
                    // touched again.
                    btnUpdateRevenuePayment?.visibility = View.GONE
                    commonFunction().toast(activity!!, jsnobj.getString("message"))
                }
                else -> {
                    // On failure the button stays visible so the same values can be sent again.
                    commonFunction().toast(activity!!, jsnobj.getString("message"))
                }
            }

        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        // Errors for either request code are handled alike: the dialog closes and the message is
        // shown as a toast.
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        // Same handling as handleError, for a message given as plain text.
        commonFunction().toast(activity!!, errormessage)
    }

    override fun updateList(
        mDataList: List<EcoProject>,
        ecoProject: EcoProject,
        position: Int
    ) {

    }

    override fun onItemUnSelect(ecoProject: EcoProject) {

    }

    override fun onItemClick(id: Int, name: String,userProjectId:Int) {
        var intent = Intent(activity, EcoProjectContributionActivityBoat::class.java)

        // Extras carry the ids and name of the tapped project for the contribution screen.
        intent.putExtra("user_project_id", userProjectId)
        intent.putExtra("eco_project_id", id)
        intent.putExtra("selected_eco_project_name", name)
        // The cast picks the Serializable overload of putExtra, so a null total from before any
        // details reply can still be put.
        intent.putExtra("total_eco_points",totalEcoPoints as Serializable?)
        startActivity(intent)

    }
}
