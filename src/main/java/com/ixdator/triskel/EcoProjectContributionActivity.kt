/*
 * Shows one eco project's history of contributed points and lets the user add more points to it.
 * onCreate reads the project id, name and total points from the launching intent, asks for the
 * history with result code 101, and sets up the submit button to send the entered points with
 * result code 100. Every reply comes back through handleResponse, handleError or ErrorMessage.
 * Each of these first closes the progress dialog that was opened before the call and kept in the
 * shared dialog field. A successful add closes the activity.
 */
package com.ixdator.triskel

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
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.EcoDatesPointsListAdapter
import com.ixdator.triskel.ModelClass.EcoPointsDatetListModel.EcoPointsDatetListModel
import com.google.gson.Gson
import org.json.JSONObject

class EcoProjectContributionActivity : AppCompatActivity(), CallBackInterface {

    var tvTitle : TextView? = null
    var user_project_id : Int? = null
    var eco_project_id : Int? = null
    var dialog: AlertDialog? = null
    var tvEcoProjectName : TextView? = null
    var eco_project_name : String? = null
    var etContributingPoints : EditText? = null
    var tvTotalEcoPoints : TextView? = null
    var total_eco_points : Int? = null
    var ecoPoints : String? = null
    var btnSubmit : Button? = null
    var tvTotalEcoProjectContributionPoint : TextView? = null
    var rcvContributionDatePoints : RecyclerView? = null
    var ecoDatesPointsListAdapter: EcoDatesPointsListAdapter? = null

    /**
     * The shape of response depends on the result code. For 101 it is cast to
     * EcoPointsDatetListModel. For any other code it is turned into text with toString and parsed
     * as JSON with "success" and "message" keys.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // 101: contribution history; any other code: result of adding points
        if (resultCode == 101) {
            println("PointsDate" + Gson().toJson(response))
            val responseClass = response as EcoPointsDatetListModel
            if (responseClass.success == 1) {
                val projectContribution = responseClass.projectContribution
                ecoDatesPointsListAdapter = EcoDatesPointsListAdapter(projectContribution!!, this)
                rcvContributionDatePoints?.adapter = ecoDatesPointsListAdapter
                // totalPoints goes through Float before it is shown, so a total of 12 appears as
                // "12.0 Points".
                tvTotalEcoProjectContributionPoint?.text = (responseClass.totalPoints!!.toFloat().toString() + " Points")
            } else {
                commonFunction().toast(this, responseClass.message)
                // When the history call fails, the adapter is left as it was and only the total is
                // reset.
                tvTotalEcoProjectContributionPoint?.text = "0 Points"
            }
        } else {
            val response = JSONObject(response.toString())
            if (response.getInt("success") == 1) {
                commonFunction().toast(this, response.getString("message"))
                // A successful add ends the screen, so the history shown here is not reloaded.
                finish()
            } else {
                commonFunction().toast(this, response.getString("message"))
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this, errormessage)
    }

    /**
     * Each call builds a new non-cancellable dialog and puts it in dialog, replacing whatever was
     * there. The transparent window background means only the layout's own content is visible.
     */
    fun showProgressDialog() {
        val dialogBuilder =
            AlertDialog.Builder(this)
        with(dialogBuilder)
        {
            setCancelable(false)
            setView(R.layout.progres_dialog_layout)
        }
        dialog = dialogBuilder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()

    }

    /**
     * Closes only the dialog currently held in the field. It is called at the start of every
     * callback.
     */
    fun dismissProgress()
    {
        dialog!!.dismiss()
    }



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_project_contribution)

        // Each missing int extra falls back to 0.
        user_project_id = intent.getIntExtra("user_project_id",0)
        eco_project_id = intent.getIntExtra("eco_project_id",0)
        eco_project_name = intent.getStringExtra("selected_eco_project_name")
        total_eco_points = intent.getIntExtra("total_eco_points",0)

        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.setText(eco_project_name)
        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener( View.OnClickListener { finish() } )

        getPointsDate()

        tvEcoProjectName = findViewById<TextView>(R.id.tv_choosed_eco_project)
        etContributingPoints = findViewById<EditText>(R.id.et_contributed_points)
        // Places the cursor at the start of the field's text.
        etContributingPoints!!.setSelection(0);
        tvTotalEcoPoints = findViewById<TextView>(R.id.tv_total_echo_points)
        btnSubmit = findViewById<Button>(R.id.btn_contribution_submit)
        tvTotalEcoProjectContributionPoint = findViewById(R.id.tv_total_eco_project_contribution)
        rcvContributionDatePoints = findViewById(R.id.rcvContributedDatePoints)
        rcvContributionDatePoints?.layoutManager = LinearLayoutManager(this)

        tvEcoProjectName?.text = eco_project_name
        // Shows the raw integer, so it reads "0" when the extra was absent.
        tvTotalEcoPoints?.text = total_eco_points.toString()

        btnSubmit?.setOnClickListener(View.OnClickListener {
            // ecoPoints is used only for the check below. The request reads the field's text
            // again.
            ecoPoints = etContributingPoints?.text.toString()
            // Blank input, exactly "0" and text that is not an Int are rejected. Other integer
            // text, such as "00", passes on to toInt below.
            if (ecoPoints!!.trim().length>0 && ecoPoints !="0" && ecoPoints!!.toIntOrNull() != null) {
                showProgressDialog()
                val call = ApiCall.getInstance(this, this)
                val api: ApiInterface =
                    ApiCall.initApiCall(ApiCall.BaseUrl)
                // Result code 100 sends the reply into the non-history branch of handleResponse.
                call.callApi(
                    api.add_eco_points(
                        eco_project_id!!,
                        etContributingPoints!!.text.toString().toInt()
                    ), 100
                )

            } else {
                commonFunction().toast(this, "Please enter a valid points")
            }


        })

    }

    /**
     * Shows the progress dialog and requests the history of this project with code 101.
     * eco_project_id comes from getIntExtra, so it holds 0 rather than null when no id was passed.
     */
    private fun getPointsDate(){
        showProgressDialog()
        val call = ApiCall.getInstance(this, this)
        val api: ApiInterface =
            ApiCall.initApiCall(ApiCall.BaseUrl)
        call.callApi(api.get_points_dates(eco_project_id!!),101)
    }
}
