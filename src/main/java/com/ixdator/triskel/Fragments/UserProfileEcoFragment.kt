/*
 * Shows a user's eco profile: points, vehicles removed, CO2, rating, points still needed, chosen
 * eco projects, and two 0–100 seek bars for the revenue and payment contribution percentages.
 * Every server reply arrives in handleResponse and is routed by result code: 100 for the eco
 * details fetched on resume, 101 for saving the contributions, and 102 for the project catalogue,
 * which is requested only after a successful 100 reply. Each request opens the shared progress
 * dialog, and each callback path closes it. Dragging either bar reveals the save button and
 * updates the revenue or payement field that the save sends, and a successful save hides the
 * button again.
 */
package com.ixdator.triskel.Fragments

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
import com.ixdator.triskel.EcoProjectContributionActivity
import com.ixdator.triskel.EcoProjectsListActivity
import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProjectListModel
import com.ixdator.triskel.ModelClass.UserEcoModel.UserEcoModel
import com.ixdator.triskel.R
import com.google.gson.Gson
import org.json.JSONObject

class UserProfileEcoFragment : Fragment(), CallBackInterface, EcoProjectInterface {


    var rcvEcoProjects: RecyclerView? = null
    var userEcoProjectsListAdapter: UserEcoProjectsListAdapter? = null
    var tvTotalVehicleRemoved: TextView? = null
    var tvUserTotalEcoPoints: TextView? = null
    var tvRemovedCo2: TextView? = null
    var tvYourRating: TextView? = null
    var tvNeededEcoPoints: TextView? = null
    var rlytAddAnotherEcoProject: RelativeLayout? = null
    /**
     * Set from a successful 100 reply and forwarded to the contribution screen in onItemClick, so
     * it stays null until details have loaded.
     */
    var totalEcoPoints: Int? = null

    var skbarRevenue: SeekBar? = null
    var skbarPayement: SeekBar? = null

    var tvRevenuePos: TextView? = null
    var tvPayementPos: TextView? = null

    /**
     * revenue and payement hold the latest slider values sent by the save button; payement copies
     * revenue at construction, so both start at 0.
     */
    var revenue: Int? = 0
    var payement: Int? = this.revenue

    var tvRevenueDetails: TextView? = null
    var tvPayementDetails: TextView? = null
    var btnUpdateRevenuePayment: Button? = null

    /**
     * Parsed from the stored string preference and only logged in this class.
     */
    var user_id: Int? = null

    /**
     * The progress dialog currently on screen; showProgressDialog replaces it and dismissProgress
     * closes it.
     */
    var dialog: AlertDialog? = null

    /**
     * The response type is not checked; each branch casts or parses it according to the result
     * code it was requested with.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {

        dismissProgress()

        if (resultCode == 100) {

            println("EcoResponse" + Gson().toJson(response))

            var userEcoModel: UserEcoModel = response as UserEcoModel

            if (userEcoModel.success != null && userEcoModel.success == 1) {

                // Chains the catalogue request with code 102, whose reply decides whether the
                // add-another-project row is shown.
                getEcoProjectList()

                tvUserTotalEcoPoints?.text = userEcoModel.totalEcoPoints.toString()

                totalEcoPoints = userEcoModel.totalEcoPoints

                tvTotalVehicleRemoved?.text = userEcoModel.totalVehicle.toString()

                tvYourRating?.text = userEcoModel.eco_level

                tvRemovedCo2?.text = userEcoModel.metricTons.toString()

                tvNeededEcoPoints?.text = userEcoModel.pointsNeeded.toString()

                // Setting progress from code fires the listeners from initial() with fromUser
                // false when the value changes, so revenue and payement pick up the server values
                // and the percentage labels move; onStartTrackingTouch is not called, so the save
                // button stays hidden.
                skbarRevenue?.progress = userEcoModel.revenueContribution!!

                skbarPayement?.progress = userEcoModel.paymentContribution!!


                // For a revenueContribution of 10, this renders "10%" in green followed by the
                // grey sentence.
                val revenueText =
                    "<font color=#3BD391>" + userEcoModel.revenueContribution + "%</font><font color=#808080>" + " of your revenue from offered rides will be contributed to your chosen eco projects" + "</font>"

                tvRevenueDetails?.text = Html.fromHtml(revenueText)

                val paymentText =
                    "<font color=#3BD391>" + userEcoModel.paymentContribution + "%</font><font color=#808080>" + " will be added on to the cost of rides and will be contributed to your chosen eco projects" + "</font>"

                tvPayementDetails?.text = Html.fromHtml(paymentText)


                // The fragment is passed as the EcoProjectInterface, so taps on list items come
                // back to onItemClick.
                userEcoProjectsListAdapter = UserEcoProjectsListAdapter(
                    userEcoModel.userEcoProject,
                    activity,
                    this@UserProfileEcoFragment
                )
                rcvEcoProjects?.adapter = userEcoProjectsListAdapter

            }
        } else if (resultCode == 101) {

            // The 101 reply is treated as JSON text; getInt and getString throw JSONException if
            // "success" or "message" is missing.
            val responses = response.toString()
            val jsonObject = JSONObject(responses)

            if (jsonObject.getInt("success") == 1) {
                // Only a successful save hides the button, so after a failure the user can press
                // it again with the same values.
                btnUpdateRevenuePayment?.visibility = View.GONE
                commonFunction().toast(activity!!, jsonObject.getString("message"))
            } else {
                commonFunction().toast(activity!!, jsonObject.getString("message"))
            }


        } else if (resultCode == 102) {
            val ecoProjectListModel = response as EcoProjectListModel
            if (ecoProjectListModel.success != null && ecoProjectListModel.success == 1) {
                // Offer adding another project only while projects are available
                if(ecoProjectListModel.ecoProjects != null && !ecoProjectListModel.ecoProjects.isEmpty()){
                    rlytAddAnotherEcoProject?.visibility = View.VISIBLE
                }else{
                    rlytAddAnotherEcoProject?.visibility = View.GONE
                }
            }
        }
    }

    /**
     * Shows the throwable's message; the dialog is closed first so it does not stay over the
     * error.
     */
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

        val view = inflater.inflate(R.layout.fragment_user_profile_eco, container, false)

        tvUserTotalEcoPoints = view.findViewById(R.id.tv_user_echo_total_echo_points)
        tvTotalVehicleRemoved = view.findViewById(R.id.tv_user_echo_removed_vehicle_number)
        tvYourRating = view.findViewById(R.id.tv_your_rating)
        tvRemovedCo2 = view.findViewById(R.id.tv_user_echo_removed_co2)
        tvNeededEcoPoints = view.findViewById(R.id.tv_user_echo_points_needed)

        rcvEcoProjects = view.findViewById(R.id.rcv_eco_project_lists)
        // The list needs a layout manager before the adapter set in handleResponse can draw rows.
        rcvEcoProjects?.layoutManager = LinearLayoutManager(activity)

        rlytAddAnotherEcoProject = view.findViewById(R.id.rlt_add_another_echo_project_choose)

        skbarRevenue = view.findViewById(R.id.skbar_revenue)
        // A max of 100 makes progress read directly as a percentage, matching the "%" labels.
        skbarRevenue?.max = 100

        skbarPayement = view.findViewById(R.id.skbar_payment)
        skbarPayement?.max = 100

        tvRevenuePos = view.findViewById(R.id.tv_revenue_pos)
        tvPayementPos = view.findViewById(R.id.tv_payement_pos)

        tvRevenueDetails = view.findViewById(R.id.tv_revenue_details)
        tvPayementDetails = view.findViewById(R.id.tv_payment_details)
        btnUpdateRevenuePayment = view.findViewById(R.id.btn_revenue_payement_save)

        user_id = commonFunction().getSharedPreferences(activity!!, "user_id")?.toInt()

        commonFunction().PrintLog("user_user_id", user_id.toString())


        // Listeners are wired before onResume triggers the first fetch, so the progress values set
        // from the reply reach them.
        initial()

        return view

    }

    private fun initial() {

        skbarRevenue?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val width = seekBar.width

                // Horizontal position of the thumb, used to place the percentage label
                val xPos =
                    ((width - seekBar.paddingLeft - seekBar.paddingRight) * seekBar.progress).toFloat() / seekBar.max

                // Width 500 with 20 px padding on each side at progress 50 gives (460 × 50) / 100
                // = 230 px; the product is computed as an Int before conversion, and the division
                // is done in Float.
                tvRevenuePos?.x = xPos
                tvRevenuePos?.text = "${seekBar.progress}%"


                revenue = seekBar.progress
                val text = "<font color=#3BD391>" + seekBar.progress + "%" + "</font><font color=#808080>" + " of your revenue from offered rides will be contributed to your chosen eco projects" + "</font>"

                tvRevenueDetails?.text = Html.fromHtml(text)

            }

            // The save button appears only when the user touches the bar, not on programmatic
            // progress changes.
            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                btnUpdateRevenuePayment?.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {}


        })

        skbarPayement?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {

            // Same thumb-following label and text update as the revenue bar, but stored into
            // payement.
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val width = seekBar.width
                val xPos =
                    ((width - seekBar.paddingLeft - seekBar.paddingRight) * seekBar.progress).toFloat() / seekBar.max

                tvPayementPos?.x = xPos
                tvPayementPos?.text = "${seekBar.progress}%"

                payement = seekBar.progress
                val text = "<font color=#3BD391>" + seekBar.progress + "%" + "</font><font color=#808080>" + " will be added on to the cost of rides and will be contributed to your chosen eco projects" + "</font>"

                tvPayementDetails?.text = Html.fromHtml(text)

            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                btnUpdateRevenuePayment?.visibility = View.VISIBLE
            }

            override fun onStopTrackingTouch(p0: SeekBar?) {}


        })

        // Opens the project catalogue; the row is visible only when the 102 reply listed projects.
        rlytAddAnotherEcoProject?.setOnClickListener {
            val intent = Intent(activity!!, EcoProjectsListActivity::class.java)
            startActivity(intent)
        }

        // Sends the current revenue and payement percentages; the reply comes back as code 101.
        btnUpdateRevenuePayment?.setOnClickListener {
            showProgressDialog()
            ApiCall.getInstance(this@UserProfileEcoFragment, activity).callApi(
                (ApiCall.initApiCall(ApiCall.BaseUrl).update_contribution(
                    revenue!!,
                    payement!!
                )), 101
            )
        }
        // Resets the flag each time the view is created, so the following onResume fetches the
        // details.
        commonFunction().setSharedPreferences(activity!!, "api_flag", "false")

    }


    /**
     * Details are reloaded on every resume unless the stored flag reads exactly "true", which also
     * refreshes the screen after returning from the launched activities.
     */
    override fun onResume() {
        if (!commonFunction().getSharedPreferences(activity!!, "api_flag")
                .equals("true")
        ) {
            getUserEcoDetails()
        }
        super.onResume()
    }




    /**
     * Non-cancelable, so the user cannot interact while a request runs. Any previous dialog is
     * dismissed before the new one is created, so chained requests such as 100 followed by 102
     * never stack two dialogs.
     */
    fun showProgressDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog?.dismiss()
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Requires showProgressDialog to have run first, because dialog is dereferenced with !!.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }


    private fun getUserEcoDetails() {
        showProgressDialog()
        ApiCall.getInstance(this@UserProfileEcoFragment, activity).callApi(
            (ApiCall.initApiCall(ApiCall.BaseUrl).get_user_eco_details()), 100
        )
    }

    private fun getEcoProjectList() {
        showProgressDialog()
        ApiCall.getInstance(this@UserProfileEcoFragment, activity).callApi(
            (ApiCall.initApiCall(ApiCall.BaseUrl).get_eco_project_list()), 102
        )
    }

    /**
     * Opens the contribution screen for the tapped project with its ids, its name and the loaded
     * point total.
     */
    override fun onItemClick(id: Int, name: String, userProjectId: Int) {
        val intent = Intent(activity, EcoProjectContributionActivity::class.java)
        intent.putExtra("user_project_id", userProjectId)
        intent.putExtra("eco_project_id", id)
        intent.putExtra("selected_eco_project_name", name)
        intent.putExtra("total_eco_points",totalEcoPoints)
        startActivity(intent)
    }

    override fun onItemUnSelect(ecoProject: EcoProject) {

    }

    override fun updateList(mDataList: List<EcoProject>, ecoProject: EcoProject, position: Int) {

    }


}
