/*
 * Lists the eco projects, lets the user pick one and submits that pick. onCreate requests the list
 * with result code 100. The adapter then calls back through EcoProjectInterface to set or clear
 * selected_project_id, or to rebuild the list. The add button sends add_eco_project with code 101
 * only while a project is selected, and a successful reply closes the activity. Each callback
 * first closes the progress dialog held in dialog.
 */
package com.ixdator.triskel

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
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.EcoProjectsListAdapter
import com.ixdator.triskel.Interfaces.EcoProjectInterface
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProject
import com.ixdator.triskel.ModelClass.EcoProjectListModel.EcoProjectListModel
import org.json.JSONObject

class EcoProjectsListActivity : AppCompatActivity(), CallBackInterface, EcoProjectInterface {

    var tvTitle : TextView? = null
    var rcvEcoProjectsLists : RecyclerView? = null
    var ecoProjectsListAdapter: EcoProjectsListAdapter? = null
    /**
     * A null value means nothing is picked. onItemClick sets it and onItemUnSelect clears it.
     */
    var selected_project_id : Int? = null
    var dialog: AlertDialog?=null
    var btnAddEcoProject : Button? = null

    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // 100: project list; 101: result of adding a project
        if(resultCode == 100){
            val response = response as EcoProjectListModel
            if (response?.success == 1) {
                val ecoProjectsLists = response.ecoProjects
                if (ecoProjectsLists != null) {
                    // The adapter is created once, on the first non-empty list. An empty list
                    // leaves the RecyclerView without an adapter, and later list replies do not
                    // replace an existing one.
                    if (ecoProjectsLists.isNotEmpty() && ecoProjectsListAdapter == null) {
                        ecoProjectsListAdapter =
                            EcoProjectsListAdapter(ecoProjectsLists, this, this)
                        rcvEcoProjectsLists?.adapter = ecoProjectsListAdapter
                    }
                }
            } else {
                commonFunction().toast(this, response.message)
            }
        }else if (resultCode == 101) {
            val response = JSONObject(response.toString())
            if (response.getInt("success") == 1) {
                commonFunction().toast(this, response.getString("message"))
                // A successful add ends the screen and returns to the caller.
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

    fun dismissProgress()
    {
        dialog!!.dismiss()
    }

    /**
     * Only id is kept. name is written to the log and nothing more.
     */
    override fun onItemClick(id:Int,name:String,userProjectId:Int) {
        commonFunction().PrintLog("Interface_project_id" , id.toString())
        commonFunction().PrintLog("Interface_project_name" , name)
        selected_project_id = id
    }

    override fun onItemUnSelect(ecoProject: EcoProject) {
        selected_project_id = null
    }
    /**
     * Builds a new adapter over the whole mDataList and swaps it in, so the view shows the list
     * exactly as the adapter passed it. ecoProject and position are not read here.
     */
    override fun updateList(
        mDataList: List<EcoProject>,
        ecoProject: EcoProject,
        position: Int
    ) {
        ecoProjectsListAdapter = EcoProjectsListAdapter(mDataList, this, this)
        rcvEcoProjectsLists?.adapter = ecoProjectsListAdapter
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_eco_projects_list)

        tvTitle = findViewById<TextView>(R.id.tv_title)
        tvTitle?.setText("Eco projects")
        findViewById<ImageView>(R.id.imv_back_arrow).setOnClickListener( View.OnClickListener { finish() } )

        rcvEcoProjectsLists = findViewById(R.id.rcv_eco_projects_lists_only)
        btnAddEcoProject = findViewById(R.id.btn_add_eco_project)
        rcvEcoProjectsLists?.layoutManager = LinearLayoutManager(this)
        // The dialog stays up until one of the three callbacks answers the list request below.
        showProgressDialog()

        val call = ApiCall.getInstance(this, this)
        val api: ApiInterface = ApiCall.initApiCall(ApiCall.BaseUrl)
        call.callApi(api.get_eco_project_list(), 100)



        btnAddEcoProject?.setOnClickListener(View.OnClickListener {
            // This null check is what makes the !! in addEcoProject hold.
            if (selected_project_id != null) {
                addEcoProject()
            } else {
                commonFunction().toast(this, "Select atleast one project")
            }
        })

    }

    /**
     * Sends the currently selected id with code 101. The reply is handled by the JSON branch of
     * handleResponse.
     */
    private fun addEcoProject(){
        showProgressDialog()
        val call = ApiCall.getInstance(this, this)
        val api: ApiInterface =
            ApiCall.initApiCall(ApiCall.BaseUrl)
        call.callApi(api.add_eco_project(selected_project_id!!),101)
    }
}
