/*
 * Shows a user's boat list and saved payment method, and runs a Braintree Drop-in payment flow.
 * The profile model comes in through the constructor, or is rebuilt from arguments in onAttach.
 * onCreateView binds the views, and init fills the list and the payment labels. Each server
 * request opens a progress dialog and passes ApiCall a result code (100–104); handleResponse,
 * handleError and ErrorMessage close that dialog and branch on the code. The shared-preference
 * flag "api_flag" is set to "true" while a Drop-in payment is being submitted, so that onResume
 * does not start a reload during that time.
 */
package com.ixdator.triskel.boat.fragments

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
import com.ixdator.triskel.Interfaces.simpleInterface
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.PayementActivity
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.AddBoatDetailsActivity
import com.ixdator.triskel.boat.adapter.VehiclelistAdapterBoat
import com.google.gson.Gson

import org.json.JSONObject

class UserProfilePreferencesFragmentBoat() : Fragment(), CallBackInterface,
    simpleInterface {
    /**
     * Set by the secondary constructor or by onAttach, and replaced on each code-100 response;
     * init reads it, so it must be set before onCreateView runs.
     */
    lateinit var responseData: UserProfileModel

    /**
     * Saves the model in the field and also as JSON in the arguments, so a fragment recreated
     * through the no-argument constructor can restore it in onAttach.
     */
    constructor(responseData: UserProfileModel) : this() {
        this.responseData = responseData
        arguments = Bundle().apply { putString("responseData", Gson().toJson(responseData)) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Deserializes only when the field is still unset, which is the case after recreation
        // through the no-argument constructor.
        if (!::responseData.isInitialized) responseData = Gson().fromJson(arguments?.getString("responseData"), UserProfileModel::class.java)
    }

    /**
     * These view references are null until onCreateView fills them, and most uses go through safe
     * calls.
     */
    var rcv_vehicles: RecyclerView? = null
    var btnAddACar: ImageView? = null
    var dialog: AlertDialog? = null
    var vehiclelistAdapter: VehiclelistAdapterBoat? = null
    var btnAddCard: Button? = null
    var btnAddPayPal: Button? = null
    var txt_card_no: TextView? = null
    var txt_method_of_payment_card: TextView? = null
    var txt_method_of_payment_paypal: TextView? = null
    var btn_paypal: Button? = null
    var lyt_paypal_added: LinearLayout? = null
    var lyt_card_added: LinearLayout? = null
    var lyt_card_not_added: LinearLayout? = null
    var btn_edit_payment: Button? = null
    /**
     * The adapter gets this fragment as its simpleInterface and calls back with an item id, which
     * starts a delete request with code 101.
     */
    override fun onClick(id: String) {
        callDeleteApi(id)
    }

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        // Code 100 casts the response to the profile model, and init rebinds the adapter and the
        // payment labels from it.
        if (resultCode === 100) {
            responseData = response as UserProfileModel
            init()
        }
        if (resultCode === 101) {
            // The response is turned into text with toString and parsed as JSON; "message" is
            // toasted, and a "success" of "1" reloads the list through callService, which opens a
            // new progress dialog.
            val jsnobj = JSONObject(response.toString())
            commonFunction().toast(activity as Context, jsnobj.getString("message"))
            if (jsnobj.getString("success").equals("1")) {
                callService()
            }
        }
        if (resultCode === 102) {
            val jsnobj = JSONObject(response.toString())
            commonFunction().toast(activity as Context, jsnobj.getString("message"))
            if (jsnobj.getString("success").equals("1")) {
                callService()
            }
        }
        if (resultCode === 103) {
            var jsnobj = JSONObject(response.toString())
            if (jsnobj.getString("success").equals("1")) {
                // Code 103 uses the server token as the Drop-in client token and launches the
                // Drop-in screen with request code 1000; its result comes back in
                // onActivityResult.
                var dropInRequest = DropInRequest().clientToken(jsnobj.getString("token"))
                startActivityForResult(dropInRequest.getIntent(getContext()), 1000);
            }
        }
        if (resultCode === 104) {
            // Resets the flag so the next onResume reloads again, and stores the raw response text
            // under "paymentResult".
            commonFunction().setSharedPreferences(activity as Context, "api_flag", "false")
            commonFunction().setSharedPreferences(activity!!, "paymentResult", response.toString())
            var jsnobj = JSONObject(response.toString())
            if (jsnobj.getString("success").equals("1")) {
                // "type" decides which labels change: "card" sets the card number and type,
                // "paypal" sets the email, "both" sets all three, and any other value writes the
                // two prompts; for example, "paypal" leaves the card labels as they were.
                if (jsnobj.getString("type").equals("card")) {
                    txt_card_no?.setText(jsnobj.getString("card_number"))
                    txt_method_of_payment_card?.setText(jsnobj.getString("card_type"))
                    btnAddCard?.setText("Edit Payment")
                } else if (jsnobj.getString("type").equals("paypal")) {
                    txt_method_of_payment_paypal?.setText(jsnobj.getString("paypal_email"))
                    btnAddPayPal?.setText("Edit PayPal")
                } else if (jsnobj.getString("type").equals("both")) {
                    txt_card_no?.setText(jsnobj.getString("card_number"))
                    txt_method_of_payment_card?.setText(jsnobj.getString("card_type"))
                    txt_method_of_payment_paypal?.setText(jsnobj.getString("paypal_email"))
                    btnAddCard?.setText("Edit Payment")
                    btnAddPayPal?.setText("Edit PayPal")

                } else {
                    txt_method_of_payment_card?.setText("Please add card")
                    txt_method_of_payment_paypal?.setText("Please add PayPal account")

                }
            } else {
                commonFunction().toast(activity!!, jsnobj.getString("message"))
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // Only a failed payment submit resets the flag, so a later onResume can reload again.
        if (resultCode == 104) {
            commonFunction().setSharedPreferences(this.activity as Context, "api_flag", "false")
        }
        // Shows the throwable's message as a toast.
        commonFunction().toast(this.activity as Context, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this.activity as Context, errormessage)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view =
            inflater.inflate(R.layout.fragment_user_profile_preferences_boat, container, false)
        // Finds each view in the inflated boat layout; init then needs both these views and
        // responseData.
        rcv_vehicles = view.findViewById(R.id.rcv_vehicles_boat)
        btnAddACar = view.findViewById(R.id.btn_add_boat)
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


        init()
        return view
    }

    // binds the boat list, click handlers and saved payment details to the views
    private fun init() {
        rcv_vehicles?.layoutManager = LinearLayoutManager(this.activity)
        // The adapter is created only when the boat list is non-null; a null list leaves any
        // earlier adapter in place.
        if (responseData.getBoat_list() != null) {
            vehiclelistAdapter =
                VehiclelistAdapterBoat(
                    responseData.getBoat_list(),
                    activity!!,
                    this
                )
            rcv_vehicles?.adapter = vehiclelistAdapter
        }

        btnAddACar?.setOnClickListener {
            startActivity(Intent(this.activity, AddBoatDetailsActivity::class.java))
        }
        // The card button and the PayPal button both open the same payment activity.
        btnAddCard?.setOnClickListener {
            startActivity(
                Intent(
                    activity!!,
                    PayementActivity::class.java
                )
            )
        }

        btnAddPayPal?.setOnClickListener {
            startActivity(
                Intent(
                    activity!!,
                    PayementActivity::class.java
                )
            )
        }
        // Each bind sets the flag to "false", so resuming after this always reloads.
        commonFunction().setSharedPreferences(activity!!, "api_flag", "false")
        // Uses the same "type" branching as the code-104 response, but reads from card_details;
        // when card_details is null, the labels keep their layout text.
        if (responseData?.card_details != null) {
            if (responseData?.card_details!!.type.equals("card")) {
                txt_card_no?.setText(responseData?.card_details!!.card_number)
                txt_method_of_payment_card?.setText(responseData?.card_details!!.card_type)
                btnAddCard?.setText("Edit Payment")
            } else if (responseData?.card_details!!.type.equals("paypal")) {
                txt_method_of_payment_paypal?.setText(responseData?.card_details!!.paypal_email)
                btnAddPayPal?.setText("Edit PayPal")
            } else if (responseData?.card_details!!.type.equals("both")) {
                txt_card_no?.setText(responseData?.card_details!!.card_number)
                txt_method_of_payment_card?.setText(responseData?.card_details!!.card_type)
                txt_method_of_payment_paypal?.setText(responseData?.card_details!!.paypal_email)
                btnAddCard?.setText("Edit Payment")
                btnAddPayPal?.setText("Edit PayPal")

            } else {
                txt_method_of_payment_card?.setText("Please add card")
                txt_method_of_payment_paypal?.setText("Please add PayPal account")

            }
        }


    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume unless the flag is exactly "true", which holds from the moment a
        // Drop-in result arrives until the payment response or error resets it.
        if (!commonFunction().getSharedPreferences(activity!!, "api_flag")
                .equals("true")
        ) {
            callService()
        }
    }

    fun showProgressDialog() {
        // Closes any dialog already open before building a new one, so only one progress dialog
        // shows at a time; it cannot be cancelled and its window background is transparent.
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity as Context)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(
            ColorDrawable(
                Color.TRANSPARENT
            )
        )
        dialog!!.show()
    }

    fun dismissProgress() {
        // Each response and error callback calls this, and it depends on showProgressDialog having
        // already created dialog.
        dialog!!.dismiss()
    }


    /**
     * For fragments, onActivityResult runs before onResume, so setting the flag here keeps the
     * resume from starting a list reload next to the payment call.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        Log.e("requestCode:", ":" + resultCode.toString())
        Log.e("requestCode:", ":" + requestCode.toString())
        var result: DropInResult =
            data?.getParcelableExtra<DropInResult>("com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT") ?: return
        // Logs only whether a nonce is present, not the nonce itself.
        Log.e("MethodNonce", if (result.getPaymentMethodNonce()?.getNonce() != null) "received" else "null")
        Log.e("paymentMethodType", result.getPaymentMethodType().toString())
        commonFunction().setSharedPreferences(activity!!, "api_flag", "true")
        // Calling toString on a null nonce gives the text "null", and that text is what gets sent.
        payment_sent_to_server(
            result.getPaymentMethodNonce()?.getNonce().toString(),
            result.getPaymentMethodType().toString()
        )

    }

    /**
     * Fetches the boat list and profile with code 100. Like the three request methods below, it
     * opens the dialog first and uses this fragment as the callback.
     */
    fun callService() {
        showProgressDialog()
        ApiCall.getInstance(
            this,
            activity!!
        )!!.callApi(ApiCall.initApiCall(ApiCall.BaseUrl)!!.list_boats_details_boat(), 100)

    }

    /**
     * Asks for a Drop-in client token with code 103.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(
            this,
            activity!!
        )!!.callApi(ApiCall.initApiCall(ApiCall.BaseUrl)!!.gettoken(), 103)

    }

    /**
     * Deletes a boat by the id the adapter passes back, using code 101.
     */
    fun callDeleteApi(id: String) {
        showProgressDialog()
        ApiCall.getInstance(
            this,
            activity!!
        )!!.callApi(ApiCall.initApiCall(ApiCall.BaseUrl)!!.deleteVehicle(id), 101)

    }

    /**
     * Sends the Drop-in nonce and the payment method type with code 104.
     */
    fun payment_sent_to_server(nonce: String, paymentMethod: String) {
        showProgressDialog()
        ApiCall.getInstance(
            this,
            activity!!
        )!!.callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)!!.payment_sent_to_server(nonce, paymentMethod),
            104
        )

    }
}
