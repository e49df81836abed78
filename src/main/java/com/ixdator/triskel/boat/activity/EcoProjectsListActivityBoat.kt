/*
 * Lists the eco projects a user can join and adds the chosen one. onCreate requests the list with
 * result code 100, and handleResponse installs an adapter for it. The adapter reports back through
 * EcoProjectInterface: a click stores the selected id, an unselect clears it, and updateList swaps
 * in a new adapter. The add button sends add_eco_project with result code 101 only when an id is
 * held, and a successful reply closes the screen. A progress dialog is opened for each request and
 * closed in each callback.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProjectListModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.EcoProjectsListAdapterBoat
import org.json.JSONObject

class EcoProjectsListActivityBoat : AppCompatActivity(),
    CallBackInterface, EcoProjectInterface {
    var tvTitle: TextView? = null
    var dialog: AlertDialog? = null
    var rcvEcoProjectsLists: RecyclerView? = null
    var ecoProjectsListAdapter: EcoProjectsListAdapterBoat? = null
    /**
     * Null means nothing is selected; the add button checks this before sending anything.
     */
    var selected_project_id:Int?=null
    var btnAddEcoProject: Button? = null

    override fun onItemUnSelect(ecoProject: EcoProject) {
        selected_project_id = null
    }

    /**
     * The whole adapter is rebuilt from mDataList rather than notified of changes, so the list
     * redraws from scratch.
     */
    override fun updateList(mDataList: List<EcoProject>, ecoProject: EcoProject, position: Int) {
        ecoProjectsListAdapter = EcoProjectsListAdapterBoat(mDataList, this,this)
        rcvEcoProjectsLists?.adapter = ecoProjectsListAdapter
    }

    /**
     * Only the id is kept for the add request; the name is just logged.
     */
    override fun onItemClick(id: Int, name: String, userProjectId: Int) {
        commonFunction().PrintLog("Interface_project_id",id.toString())
        commonFunction().PrintLog("Interface_project_name",name)

        selected_project_id = id

    }

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (resultCode == 100){
            val mModel = response as EcoProjectListModel
            if (mModel.success != null && mModel.success == 1) {
                // The adapter is built only when none exists yet. If updateList has already
                // installed one, this reply's list is not shown.
                if (ecoProjectsListAdapter == null) {
                    ecoProjectsListAdapter = EcoProjectsListAdapterBoat(mModel.ecoProjects!!, this,this)
                    rcvEcoProjectsLists?.adapter = ecoProjectsListAdapter
                }
            }
        }else if(resultCode == 101) {
            // The add reply must carry an integer "success" and a string "message". A value of 1
            // shows the message and finishes; anything else only shows the message.
            val jsonObject = JSONObject(response.toString())
            if (jsonObject.getInt("success") == 1) {
                commonFunction().toast(this,jsonObject.getString("message"))
                finish()
            }else{
                commonFunction().toast(this,jsonObject.getString("message"))
            }
        }
    }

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
        setContentView(R.layout.activity_eco_projects_list_boat)

        tvTitle = findViewById(R.id.tv_page_title)
        tvTitle?.setText("Eco projects")
        val ivBack = findViewById<View>(R.id.imv_back_arrow) as ImageView
        ivBack.setOnClickListener {
            finish()
        }

        rcvEcoProjectsLists = findViewById(R.id.rcv_eco_projects_lists_only)
        btnAddEcoProject = findViewById(R.id.btn_add_eco_project)
        rcvEcoProjectsLists?.layoutManager = LinearLayoutManager(this)

        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).get_eco_project_list(), 100)

        btnAddEcoProject?.setOnClickListener {
            // This guard keeps the `!!` in addEcoProject from ever seeing a null id.
            if (selected_project_id!=null) {
                addEcoProject()
            }else{
                commonFunction().toast(this,"Select atleast one project")
            }
        }
    }

    private fun addEcoProject() {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).add_eco_project(
                selected_project_id!!,
            ), 101)
    }

    /**
     * Each call builds and shows a fresh non-cancelable dialog and overwrites the stored
     * reference, so only the latest dialog can be dismissed.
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
     * Throws if called before any showProgressDialog, because dialog starts as null.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }
}
