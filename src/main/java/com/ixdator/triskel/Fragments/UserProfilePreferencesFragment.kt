/*
 * Shows a user's profile settings: a list of preferences that switches between read-only and
 * editable, a list of vehicles that can be deleted, and stored card or PayPal payment details. The
 * data arrives as a UserProfileModel, either through the constructor or parsed back from the
 * arguments bundle in onAttach, and init binds it to the views. Every server request goes through
 * ApiCall with a result code from 100 to 104. The reply comes back to handleResponse or
 * handleError, which dismiss the shared progress dialog and branch on that code. The
 * shared-preference flag api_flag stops onResume from reloading the profile while a payment result
 * from the drop-in screen is being sent.
 */
package com.ixdator.triskel.Fragments

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.PreferenceslistAdapter
import com.ixdator.triskel.Adapter.vehiclelistAdapter
import com.ixdator.triskel.AddCarDetailsActivity
import com.ixdator.triskel.Interfaces.simpleInterface
import com.ixdator.triskel.ModelClass.user_profile_Details.UserPreference
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.PayementActivity
import com.ixdator.triskel.R
import com.google.gson.Gson
import org.json.JSONArray
import org.json.JSONObject

class UserProfilePreferencesFragment() : Fragment(),
    CallBackInterface, simpleInterface {
    /**
     * Set either by the secondary constructor or in onAttach. init and the click handlers read it
     * with no check, so it must be set before onCreateView runs.
     */
    lateinit var responseData: UserProfileModel

    /**
     * Stores the model and also writes it as JSON into arguments. The system rebuilds a fragment
     * with the no-argument constructor and keeps only its arguments.
     */
    constructor(responseData: UserProfileModel) : this() {
        this.responseData = responseData
        arguments = Bundle().apply { putString("responseData", Gson().toJson(responseData)) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // After the system rebuilds the fragment this field is unset, so the model is parsed from
        // the JSON saved by the secondary constructor. When the fragment was built directly, the
        // existing instance is kept.
        if (!::responseData.isInitialized) responseData = Gson().fromJson(arguments?.getString("responseData"), UserProfileModel::class.java)
    }

    var rcv_preferences: RecyclerView? = null
    var rcv_vehicles: RecyclerView? = null
    var PreferenceslistAdapter: PreferenceslistAdapter? = null
    var vehiclelistAdapter: vehiclelistAdapter? = null
    /**
     * Snapshot of the preferences taken from the editable adapter when Save is pressed.
     */
    var SelectedUserPreference: List<UserPreference>? = null
    var btnSaveEdit: Button? = null
    var btnAddACar: ImageView? = null
    var btn_paypal: Button? = null
    var btnAddCard: Button? = null
    var btnAddPayPal: Button? = null
    var lyt_paypal_added: LinearLayout? = null
    var lyt_card_added: LinearLayout? = null
    var lyt_card_not_added: LinearLayout? = null
    var btn_edit_payment: Button? = null
    var txt_method_of_payment_paypal: TextView? = null
    var txt_method_of_payment_card: TextView? = null
    var txt_card_no: TextView? = null

    /**
     * One progress dialog shared by every API call. showProgressDialog replaces it, and each
     * response or error path dismisses it.
     */
    var dialog: AlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view: View = inflater.inflate(R.layout.fragment_user_profile_preferences, container, false)
        rcv_preferences = view.findViewById(R.id.rcv_preferences)
        rcv_vehicles = view.findViewById(R.id.rcv_vehicles)
        btnSaveEdit = view.findViewById(R.id.btn_save_edit)
        btnAddACar = view.findViewById(R.id.btn_add_car)
        btn_paypal = view.findViewById(R.id.btn_paypal)
        btnAddCard = view.findViewById(R.id.btn_add_credit_card)
        btnAddPayPal = view.findViewById(R.id.btn_paypal_payment)
        lyt_paypal_added = view.findViewById(R.id.lyt_paypal_added)
        lyt_card_added = view.findViewById(R.id.lyt_card_added)
        lyt_card_not_added = view.findViewById(R.id.lyt_card_not_added)
        btn_edit_payment = view.findViewById(R.id.btn_edit_payment)
        txt_method_of_payment_paypal = view.findViewById(R.id.txt_method_of_payment_paypal)
        txt_method_of_payment_card = view.findViewById(R.id.txt_method_of_payment_card)
        txt_card_no = view.findViewById(R.id.txt_card_no)
        // The button caption doubles as the edit/save mode checked in the click handler, so it
        // must start as exactly the text compared there.
        btnSaveEdit?.text = "Edit Settings"
        init()
        return view
    }

    /**
     * Binds responseData to the views and wires the buttons. It runs when the view is created and
     * again after each profile reload (code 100), so adapters and labels are rebuilt from the
     * fresh model each time.
     */
    private fun init() {
        rcv_preferences?.layoutManager =
            LinearLayoutManager(activity) as RecyclerView.LayoutManager?
        rcv_vehicles?.layoutManager = LinearLayoutManager(activity) as RecyclerView.LayoutManager?
        if (responseData.userPreferences != null) {
            // Passing false gives the read-only list. The editable one is created only when the
            // user presses Edit Settings.
            PreferenceslistAdapter = PreferenceslistAdapter(
                responseData.userPreferences,
                activity!!, false
            )
            rcv_preferences?.setAdapter(PreferenceslistAdapter)
        }
        if (responseData.userVehicleDetails != null) {
            // The fragment is passed as the simpleInterface, so an id sent back through onClick
            // leads to a vehicle delete.
            vehiclelistAdapter =
                vehiclelistAdapter(responseData.userVehicleDetails, activity!!, this)
            rcv_vehicles?.setAdapter(vehiclelistAdapter)
        }
        btnSaveEdit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // The caption is the mode. On Edit Settings the list is swapped for an editable
                // adapter over the same preferences and the button becomes Save. Otherwise the
                // edited list is posted.
                if (btnSaveEdit?.text == "Edit Settings") {
                    btnSaveEdit?.setText("Save")
                    PreferenceslistAdapter = PreferenceslistAdapter(
                        responseData.userPreferences,
                        activity!!, true
                    )
                    rcv_preferences?.setAdapter(PreferenceslistAdapter)
                } else {
                    SelectedUserPreference = PreferenceslistAdapter!!.getUpdatedLIst()
                    val jsnarray = JSONArray()
                    // Each preference becomes one object with both values turned into strings. For
                    // example, id 5 with status 1 gives {"user_preference_id":"5","status":"1"}.
                    // An empty list posts an empty array.
                    for (i in SelectedUserPreference!!.indices) {
                        val jsnobject = JSONObject()
                        jsnobject.put("user_preference_id", SelectedUserPreference?.get(i)?.id.toString())
                        jsnobject.put("status", SelectedUserPreference?.get(i)?.status.toString())
                        jsnarray.put(jsnobject)
                    }
                    updatePreferences(jsnarray)
                }
            }
        })
        btnAddACar?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Users who already have a vehicle go straight to the add-car screen. With none,
                // the checklist dialog must be accepted first.
                if (responseData.userVehicleDetails.size > 0) {
                    val intent = Intent(activity, AddCarDetailsActivity::class.java)
                    startActivity(intent)
                } else {
                    showlicenseInsuranceAlert()
                }
            }
        })
        btnAddCard?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity!!, PayementActivity::class.java)
                startActivity(intent)
            }
        })
        btnAddPayPal?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                val intent = Intent(activity!!, PayementActivity::class.java)
                startActivity(intent)
            }
        })
        // Clears the flag so the next onResume reloads the profile. onActivityResult sets it to
        // true while a payment nonce is being sent.
        commonFunction().setSharedPreferences(activity!!, "api_flag", "false")

        // The type field decides which labels are filled. card fills the number and card type,
        // paypal fills the email, both fills all three and renames both buttons, and any other
        // value shows add prompts. With no card_details the labels are left unchanged.
        if (responseData.card_details != null) {
            if (responseData.card_details.type.equals("card")) {
                txt_card_no?.text = responseData.card_details.card_number
                txt_method_of_payment_card?.text = responseData.card_details.card_type
                btnAddCard?.text = "Edit Payment"
            } else if (responseData.card_details.type.equals("paypal")) {
                txt_method_of_payment_paypal?.text = responseData.card_details.paypal_email
                btnAddPayPal?.text = "Edit PayPal"
            } else if (responseData.card_details.type.equals("both")) {
                txt_card_no?.text = responseData.card_details.card_number
                txt_method_of_payment_card?.text = responseData.card_details.card_type
                txt_method_of_payment_paypal?.text = responseData.card_details.paypal_email
                btnAddCard?.text = "Edit Payment"
                btnAddPayPal?.text = "Edit PayPal"

            } else {
                txt_method_of_payment_card?.text = "Please add card"
                txt_method_of_payment_paypal?.text = "Please add PayPal account"
            }
        }
    }

    /**
     * Each result code is tested separately, and the progress dialog is dismissed first whatever
     * the code.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (resultCode == 100) {
            // Code 100 is the profile fetch: the response is cast to the model and the whole
            // screen is bound again.
            responseData = response as UserProfileModel
            init()

        }
        // Code 101 is a vehicle delete. The server message is shown, and on success "1" the
        // profile is fetched again so the vehicle list is rebuilt.
        if (resultCode == 101) {
            val jsnobj = JSONObject(response.toString())
            commonFunction().toast(activity!!, jsnobj.getString("message"))

            if (jsnobj.getString("success").equals("1")) {
                callService()
            }
        }
        if (resultCode == 102) {
            val jsnobj = JSONObject(response.toString())
            commonFunction().toast(activity!!, jsnobj.getString("message"))
            // On success the caption goes back to Edit Settings before the reload. The init run by
            // code 100 then builds a read-only list, and the next click enters edit mode again.
            if (jsnobj.getString("success").equals("1")) {
                btnSaveEdit?.setText("Edit Settings")
                callService()
            }
        }
        // Code 103 carries a client token. It starts the drop-in payment screen under request code
        // 1000, which onActivityResult checks for.
        if (resultCode == 103) {
            val jsnobj = JSONObject(response.toString())
            if (jsnobj.getString("success").equals("1")) {
                val dropInRequest =
                    DropInRequest()
                        .clientToken(jsnobj.getString("token"))

                startActivityForResult(dropInRequest.getIntent(context), 1000)
            }
        }


        // Code 104 is the payment submission. The flag is cleared and the raw response is stored
        // in shared preferences before parsing. Labels are then updated with the same type rules
        // as init, or the server message is shown when success is not "1".
        if (resultCode == 104) {
            commonFunction().setSharedPreferences(activity!!, "api_flag", "false")
            commonFunction().setSharedPreferences(activity!!, "paymentResult", response.toString())
            val jsnobj = JSONObject(response.toString())
            if (jsnobj.getString("success").equals("1")) {
                if (jsnobj.getString("type") == "card") {
                    txt_card_no?.text = jsnobj.getString("card_number")
                    txt_method_of_payment_card?.text = jsnobj.getString("card_type")
                    btnAddCard?.text = "Edit Payment"
                } else if (jsnobj.getString("type") == "paypal") {
                    txt_method_of_payment_paypal?.text = jsnobj.getString("paypal_email")
                    btnAddPayPal?.text = "Edit PayPal"
                } else if (jsnobj.getString("type") == "both") {
                    txt_card_no?.text = jsnobj.getString("card_number")
                    txt_method_of_payment_card?.text = jsnobj.getString("card_type")
                    txt_method_of_payment_paypal?.text = jsnobj.getString("paypal_email")
                    btnAddCard?.text = "Edit Payment"
                    btnAddPayPal?.text = "Edit PayPal"
                } else {
                    txt_method_of_payment_card?.text = "Please add card"
                    txt_method_of_payment_paypal?.text = "Please add PayPal account"
                }
            } else {
                commonFunction().toast(activity!!, jsnobj.getString("message"))
            }

        }
    }

    /**
     * Called through simpleInterface with a vehicle id, and deletes that vehicle under result code
     * 101.
     */
    override fun onClick(id: String) {
        callDeleteApi(id)
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // A failed payment submission still clears api_flag, so later resumes reload the profile.
        if (resultCode == 104) {
            commonFunction().setSharedPreferences(activity!!, "api_flag", "false")
        }
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }

    /**
     * Builds a dialog with four checkboxes. Continue opens the add-car screen only when all four
     * are ticked; otherwise it shows a toast and leaves the dialog open.
     */
    private fun showlicenseInsuranceAlert() {
        // create an alert builder
        val builder = AlertDialog.Builder(context!!)
        val inflater = layoutInflater
        val dialogView: View = inflater.inflate(R.layout.driving_licence_alert_layout, null)
        builder.setView(dialogView)

        val alert = builder.create()
        val cb_18_over: CheckBox = dialogView.findViewById(R.id.cb_18_over)
        val cb_license: CheckBox = dialogView.findViewById(R.id.cb_license)
        val cb_insurance: CheckBox = dialogView.findViewById(R.id.cb_insurance)
        val cb_terms_condition: CheckBox = dialogView.findViewById(R.id.cb_terms_condition)
        val btnContinue: Button = dialogView.findViewById(R.id.btn_license_continue)
        btnContinue?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                if (cb_18_over?.isChecked == true && cb_license?.isChecked == true &&
                    cb_insurance?.isChecked == true && cb_terms_condition?.isChecked == true
                ) {
                    alert.dismiss()
                    val intent = Intent(activity, AddCarDetailsActivity::class.java)
                    startActivity(intent)
                } else {
                    commonFunction().toast(
                        activity!!,
                        "Please accept all the conditions to continue"
                    )
                }
            }

        })
        alert.show()
    }

    override fun onResume() {
        super.onResume()
        // Reloads the profile on each resume unless api_flag is "true". Android delivers
        // onActivityResult before onResume, so the flag set there skips the reload that follows
        // the return from the drop-in screen.
        if (!commonFunction().getSharedPreferences(activity!!, "api_flag").equals("true"))
            callService()
    }

    fun showProgressDialog() {
        // Any earlier dialog is closed first so calls don't stack spinners. The new one cannot be
        // cancelled, and its window is transparent so only the layout's content shows.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {

        Log.e("requestCode:", ":" + resultCode.toString())

        Log.e("requestCode:", ":" + requestCode.toString())
        // Handles only the drop-in request (1000) that finished with RESULT_OK. Cancellations,
        // other requests and a result with no DropInResult extra all return early.
        if (requestCode != 1000 || resultCode != Activity.RESULT_OK) return
        val result = data?.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT") ?: return
        Log.e("paymentMethodType", result.paymentMethodType.toString())
        commonFunction().setSharedPreferences(activity!!, "api_flag", "true")
        // The nonce and the payment method type are sent as strings under result code 104.
        payment_sent_to_server(
            (result.getPaymentMethodNonce()?.getNonce() ?: null).toString(),
            result.paymentMethodType.toString()
        )
    }

    /********** API Calls  */
    fun callService() {
        // Fetches the profile; the reply arrives as code 100 and binds the screen again through
        // init.
        showProgressDialog()
        ApiCall.getInstance(this, activity!!)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).User_profile_details(), 100)
    }

    /**
     * Asks for a client token; code 103 then opens the drop-in screen.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).gettoken(), 103)
    }

    fun callDeleteApi(id: String) {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).deleteVehicle(id), 101)
    }

    /**
     * Posts the array built by the Save handler; code 102 resets the caption and reloads.
     */
    fun updatePreferences(preferences: JSONArray) {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).Updatepreferences(preferences), 102)
    }

    fun payment_sent_to_server(nonce: String, paymentMethod: String) {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .payment_sent_to_server(nonce, paymentMethod),
                104
            )
    }


    /*************EO-Api  */
}
