/*
 * Shows one eco project's contribution history and lets the user contribute points to it. onCreate
 * reads the project id, name and point total from the intent, requests the dated history with
 * result code 101, then wires the views and a submit button that sends add_eco_points with result
 * code 100. Both replies come back through handleResponse, which routes on the result code: 101
 * fills the list and the total, while any other code is read as a JSON success/message reply that
 * closes the screen on success. Each request opens a progress dialog and each callback closes it,
 * so the two must stay paired.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.EcoDatesPointsListAdapter
import com.ixdator.triskel.ModelClass.EcoPointsDatetListModel.EcoPointsDatetListModel
import com.ixdator.triskel.R
import com.google.gson.Gson
import org.json.JSONObject

class EcoProjectContributionActivityBoat : AppCompatActivity(),
    CallBackInterface {
    var tvTitle: TextView? = null
    var dialog: AlertDialog? = null
    var user_project_id:Int?=null
    var eco_project_id:Int?=null
    var eco_project_name:String?=null
    var total_eco_points:Int?=null
    var tvEcoProjectName: TextView? = null
    var etContributingPoints: EditText? = null
    var tvTotalEcoPoints: TextView? = null
    var tvTotalEcoProjectContributionPoint: TextView? = null
    var btnSubmit: Button? = null
    var ecoPoints:String?=null
    var rcvContributionDatePoints:RecyclerView?=null
    var ecoDatesPointsListAdapter:EcoDatesPointsListAdapter?=null

    /**
     * Code 101 is the history reply and arrives as a parsed model. Every other code, in practice
     * 100 from the submit button, arrives as raw JSON text.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (resultCode == 101) {

            System.out.println("PointsDate"+ Gson().toJson(response))
            val mMdel = response as EcoPointsDatetListModel
            // Any reply whose success is not 1 leaves the list untouched and shows a zero total.
            if (mMdel?.success != null && mMdel?.success == 1) {
                val projectContribution = mMdel.projectContribution
                ecoDatesPointsListAdapter = EcoDatesPointsListAdapter(projectContribution,this)
                rcvContributionDatePoints?.adapter = ecoDatesPointsListAdapter
              // The total goes through toFloat, so a total of 25 is shown as "25.0 Points".
              tvTotalEcoProjectContributionPoint?.text = "${mMdel.totalPoints!!.toFloat()} Points"
            }else{
                tvTotalEcoProjectContributionPoint?.text = "0 Points"
            }
        }else {
            // The reply must hold an integer "success" and a string "message"; org.json's getInt
            // and getString throw if either key is missing.
            val jsonObject = JSONObject(response.toString())
            if (jsonObject.getInt("success") == 1) {
                commonFunction().toast(this,jsonObject.getString("message"))
                finish()
            }else{
                commonFunction().toast(this,jsonObject.getString("message"))
            }
        }
    }

    /**
     * Transport failures and server error strings both close the progress dialog before showing a
     * toast, so the screen stays usable for a retry.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this,error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this,errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_project_contribution_boat)

        // getIntExtra falls back to 0 when an extra is absent, so the ids and the total are never
        // null after this point. This is what the later `!!` on eco_project_id relies on.
        user_project_id = intent.getIntExtra("user_project_id",0)
        eco_project_id = intent.getIntExtra("eco_project_id",0)
        eco_project_name = intent.getStringExtra("selected_eco_project_name")
        total_eco_points = intent.getIntExtra("total_eco_points",0)


        tvTitle = findViewById(R.id.tv_page_title)
        tvTitle?.setText(eco_project_name)
        val ivBack = findViewById<View>(R.id.imv_back_arrow) as ImageView
        ivBack.setOnClickListener {
            finish()
        }

        // The history request starts here, before the list and total views below are looked up.
        // Its reply fills those views, so they must be assigned by the time the reply arrives.
        getPointsDate()


        tvEcoProjectName = findViewById(R.id.tv_choosed_eco_project)
        etContributingPoints = findViewById(R.id.et_contributed_points)
        etContributingPoints!!.setSelection(0)
        tvTotalEcoPoints = findViewById(R.id.tv_total_echo_points)
        btnSubmit = findViewById(R.id.btn_contribution_submit)
        tvTotalEcoProjectContributionPoint = findViewById(R.id.tv_total_eco_project_contribution)
        rcvContributionDatePoints = findViewById(R.id.rcvContributedDatePoints)
        rcvContributionDatePoints?.layoutManager = LinearLayoutManager(this)


        tvEcoProjectName?.text = eco_project_name
        // The total comes from the intent, not from the server, and shows "0" when the extra was
        // absent.
        tvTotalEcoPoints?.text = total_eco_points.toString()
        btnSubmit?.setOnClickListener {

            ecoPoints = etContributingPoints?.text.toString()
            // Blank or whitespace-only input and the exact text "0" are rejected. Any other text
            // that parses as an Int reaches the request below.
            if (ecoPoints?.trim().toString().isNotEmpty() && ecoPoints.equals("0").not() && ecoPoints?.toIntOrNull() != null) {
                showProgressDialog()
                // Result code 100 sends the reply to the JSON branch of handleResponse. On success
                // that branch shows the server message and finishes the activity.
                ApiCall.getInstance(this,  this).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).add_eco_points(
                        eco_project_id!!,
                        etContributingPoints!!.text.toString().toInt()
                    ), 100
                )
            }else{
                commonFunction().toast(this,"Please enter a valid points")
            }
        }

    }

    private fun getPointsDate() {
        showProgressDialog()
        ApiCall.getInstance(this,  this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_points_dates(
                eco_project_id!!,
            ), 101
        )
    }

    /**
     * A new non-cancelable dialog is built on every call and replaces the stored reference. Its
     * transparent window means only the custom layout is visible.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout_boat)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Assumes showProgressDialog has already run; a null dialog makes the `!!` throw.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
