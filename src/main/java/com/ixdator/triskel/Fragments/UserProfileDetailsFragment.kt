/*
 * Shows a user's profile read-only and switches it into an edit form, fetching, saving and
 * verifying the profile through ApiCall with this fragment as the callback. Each request carries a
 * result code: 100 fetches profile details, 101 saves edits and 102 checks a verification token.
 * handleResponse branches on that code, and every request first opens a progress dialog that the
 * callbacks close. responseData holds the current profile, which init and setSpinner copy into
 * both the display TextViews and the matching edit widgets. The label of btn_save_edit ("Edit" or
 * "Save") is the only record of the current mode, and an RxBus listener on YotiEvent, held from
 * onCreateView to onDestroyView, turns a token into a 102 request.
 */
package com.ixdator.triskel.Fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.util.Patterns
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ChangeMobileNumber
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.YotiEvent
import com.ixdator.triskel.ModelClass.YotiSuccessEvent
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.R
import com.google.gson.Gson

import io.reactivex.disposables.Disposable
import org.json.JSONObject

/**
 * Implements CallBackInterface so ApiCall reports results here; the empty constructor lets the
 * system recreate the fragment, and the profile is then restored from its arguments.
 */
class UserProfileDetailsFragment() : Fragment(),
    CallBackInterface {
    /**
     * Set by the secondary constructor, by onAttach from the arguments, or by a 100 response.
     * Reading it before any of these throws UninitializedPropertyAccessException.
     */
    lateinit var responseData: UserProfileModel

    /**
     * Stores the profile both in the field and as JSON in the arguments Bundle, so an instance
     * rebuilt through the empty constructor can restore it in onAttach.
     */
    constructor(responseData: UserProfileModel) : this() {
        this.responseData = responseData
        arguments = Bundle().apply { putString("responseData", Gson().toJson(responseData)) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Deserializes only when the field is unset, as after recreation; an instance built with
        // the profile constructor keeps the object it was given.
        if (!::responseData.isInitialized) responseData = Gson().fromJson(arguments?.getString("responseData"), UserProfileModel::class.java)
    }

    /**
     * Assigned in onCreateView. The plain TextViews show values in display mode, the *_edit views
     * hold input in edit mode, and visibility is toggled between the two sets.
     */
    var txt_first_name: TextView? = null
    var txt_last_name: TextView? = null
    var txt_Mobile: TextView? = null
    var txt_Email: TextView? = null
    var txt_age_group: TextView? = null
    var txt_gender: TextView? = null
    var txt_about_me: TextView? = null
    var txt_char_length: TextView? = null
    var spinner_age_group: Spinner? = null
    var btn_save_edit: Button? = null
    var txt_first_name_edit: TextView? = null
    var txt_last_name_edit: TextView? = null
    var txt_Mobile_edit: TextView? = null
    var imv_mobile_edit: ImageView? = null
    var txt_Email_edit: TextView? = null
    var txt_about_me_edit: TextView? = null
    var rbgRadioGroup: RadioGroup? = null
    var rbMale: RadioButton? = null
    var rbFemale: RadioButton? = null
    var rbOthers: RadioButton? = null
    var dialog: AlertDialog? = null
    /**
     * Text of the spinner item last reported as selected, which can be the "-Select-" placeholder.
     * setSpinner resets it to "", and UpdateUserProfile sends it as the age group.
     */
    var selectedAgeGroup: String = ""
    /**
     * Gender code: "0", "1" or anything else, shown as Male, Female and Other. init loads it from
     * the profile, the radio group changes it, and UpdateUserProfile sends "2" while it is null.
     */
    var genderValue: String? = null
    /**
     * Disposed before each new subscribe and in onDestroyView, so a recreated view does not leave
     * an extra listener sending requests.
     */
    private var yotiSubscription: Disposable? = null

    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        // Closes the dialog that the matching request opened in showProgressDialog.
        dismissProgress()
        if (resultCode == 100) {
            responseData = response as UserProfileModel
            Log.e("titto1,", "test")

            System.out.println("YotiLog"+Gson().toJson(response))
            // Publishes YotiSuccessEvent with an empty string unless yoti_verified is 1, and
            // otherwise with the profile image, which must then be non-null.
            if (responseData.getUserDetails()?.yoti_verified != 1){
                RxBus.publish(YotiSuccessEvent(""))
            }else{
                RxBus.publish(YotiSuccessEvent(responseData.getUserDetails()?.profileImage!!))
            }
            commonFunction().setSharedPreferences(
                activity!!,
                "user_gender",
                responseData!!.getUserDetails()!!.getGender()
            )

            // Forces display mode: the label returns to "Edit", the plain views are shown, every
            // edit widget is hidden, and init refills everything from the new responseData. A
            // successful save ends in callService, so it also arrives here and leaves edit mode.
            btn_save_edit?.text = "Edit"
            txt_first_name?.visibility = View.VISIBLE
            txt_last_name?.visibility = View.VISIBLE
            txt_Mobile?.visibility = View.VISIBLE
            txt_Email?.visibility = View.VISIBLE
            txt_about_me?.visibility = View.VISIBLE
            txt_age_group?.visibility = View.VISIBLE
            txt_gender?.visibility = View.VISIBLE

            txt_first_name_edit?.visibility = View.GONE
            txt_last_name_edit?.visibility = View.GONE
            txt_Mobile_edit?.visibility = View.GONE
            imv_mobile_edit?.visibility = View.GONE
            txt_Email_edit?.visibility = View.GONE
            txt_about_me_edit?.visibility = View.GONE
            spinner_age_group?.visibility = View.GONE
            rbgRadioGroup?.visibility = View.GONE
            init()
        }
        // A save does not apply the form locally; callService refetches, and the 100 branch
        // redraws from the server's copy.
        if (resultCode == 101) {

            commonFunction().toast(activity!!, "Successfully updated the profile.")
            callService()
        }
        if (resultCode == 102) {
            // Parses the response text as JSON and compares its "success" field to "1". The
            // "message" is shown either way, but only success triggers a refetch.
            val resonText = JSONObject(response.toString())
            if (resonText.getString("success").equals("1")) {
                commonFunction().toast(activity!!, resonText.getString("message"))
                callService()
            } else {
                commonFunction().toast(activity!!, resonText.getString("message"))
            }
        }
    }


    /**
     * Both failure callbacks close the progress dialog and show the message as a toast; here
     * error.message must be non-null.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(activity!!, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(activity!!, errormessage)
    }


    /**
     * Binds every view, fills them through init, then registers the RxBus listener. The view
     * therefore starts from the profile supplied at construction until the fetch started in
     * onResume returns.
     */
    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view = inflater.inflate(R.layout.fragment_user_profile_details, container, false)

        txt_first_name = view.findViewById(R.id.txt_first_name)
        txt_last_name = view.findViewById(R.id.txt_last_name)
        txt_Mobile = view.findViewById(R.id.txt_Mobile)
        txt_Email = view.findViewById(R.id.txt_Email)
        txt_age_group = view.findViewById(R.id.txt_age_group)
        txt_gender = view.findViewById(R.id.txt_gender)
        txt_about_me = view.findViewById(R.id.txt_about_me)
        txt_char_length = view.findViewById(R.id.txt_char_length)
        btn_save_edit = view.findViewById(R.id.btn_save_edit)
        txt_first_name_edit = view.findViewById(R.id.txt_first_name_edit)
        txt_last_name_edit = view.findViewById(R.id.txt_last_name_edit)
        txt_Mobile_edit = view.findViewById(R.id.txt_Mobile_edit)
        imv_mobile_edit = view.findViewById(R.id.imv_mobile_edit)
        txt_Email_edit = view.findViewById(R.id.txt_Email_edit)
        txt_about_me_edit = view.findViewById(R.id.txt_about_me_edit)
        rbgRadioGroup = view.findViewById(R.id.rbg_gender)
        rbMale = view.findViewById(R.id.rb_male)
        rbFemale = view.findViewById(R.id.rb_female)
        rbOthers = view.findViewById(R.id.rb_others)
        spinner_age_group = view.findViewById<Spinner>(R.id.spinner_age_group)
        init()
        // onCreateView can run again for the same instance, so any earlier listener is dropped
        // before subscribing.
        yotiSubscription?.dispose()
        // This local val shadows the field; it is copied into the field after subscribe so
        // onDestroyView can dispose it.
        val yotiSubscription = RxBus.listen(YotiEvent::class.java).subscribe {
            commonFunction().PrintLog("token_in_bus",it.data)
            // Only a non-null token leads to a verification request, sent with code 102 so
            // handleResponse parses the reply as JSON.
            if(it.data!=null){
                ApiCall.getInstance(this,activity!!).callApi(
                    ApiCall.initApiCall(ApiCall.BaseUrl).get_yoti_verfication(it.data!!),
                    102
                )
            }

        }
        this.yotiSubscription = yotiSubscription
        return view
    }

    /**
     * Drops the listener together with the view, so a token that arrives while no view exists
     * starts no request.
     */
    override fun onDestroyView() {
        yotiSubscription?.dispose()
        yotiSubscription = null
        super.onDestroyView()
    }

    /**
     * Copies responseData into the display and edit views and attaches the listeners. It runs from
     * onCreateView and after every 100 response, and it always leaves the gender radio group
     * hidden and its buttons unclickable.
     */
    private fun init() {
        txt_first_name?.setText(responseData?.userDetails?.firstName)
        txt_first_name?.setText(responseData?.userDetails?.firstName)
        txt_last_name?.setText(responseData?.userDetails?.lastName)
        txt_Mobile?.setText(responseData?.userDetails?.mobileNumber)
        txt_Email?.setText(responseData?.userDetails?.email)
        genderValue = responseData?.userDetails?.gender

        rbgRadioGroup?.visibility = View.GONE
        rbMale?.isClickable = false
        rbFemale?.isClickable = false
        rbOthers?.isClickable = false

        // Maps "0" to Male and "1" to Female; any other value, including null, shows Other.
        if (responseData?.userDetails?.gender == "0") {
            txt_gender?.text = "Male"
        } else if (responseData?.userDetails?.gender == "1") {
            txt_gender?.text = "Female"
        } else {
            txt_gender?.text = "Other"
        }
        // Saves "first last" under "profile_name" and writes it into the activity's tv_name view
        // if one exists; a null part is concatenated as the text "null".
        commonFunction().setSharedPreferences(
            activity!!,
            "profile_name",
            responseData?.userDetails?.firstName + " " + responseData?.userDetails?.lastName
        )
        activity?.findViewById<TextView>(R.id.tv_name)?.let {
            it.text =
                responseData?.userDetails?.firstName + " " + responseData?.userDetails?.lastName
        }

        // "-Select-" is the spinner placeholder, so a stored age group equal to it is shown as
        // "Nill".
        if (responseData?.userDetails?.ageGroup != "-Select-") {
            txt_age_group?.text = responseData?.userDetails?.ageGroup
        } else {
            txt_age_group?.text = "Nill"
        }
        txt_about_me?.text = responseData?.userDetails?.bio
        //description count
        val remaining = 500 - (responseData?.userDetails?.bio?.length ?: 0)
        // Shows the characters left out of 500; a 120-character bio gives "380/500", and a null
        // bio counts as 0, giving "500/500".
        txt_char_length?.text = "${remaining}/500"

        txt_first_name_edit?.setText(responseData?.userDetails?.firstName)
        txt_first_name_edit?.setText(responseData?.userDetails?.firstName)
        txt_last_name_edit?.setText(responseData?.userDetails?.lastName)
        txt_Mobile_edit?.setText(responseData?.userDetails?.mobileNumber)
        txt_Email_edit?.setText(responseData?.userDetails?.email)
        txt_about_me_edit?.setText(responseData?.userDetails?.bio)
        // Spinner age group
        setSpinner()
        // The mobile field and its icon do not edit in place; both open ChangeMobileNumber.
        txt_Mobile_edit?.setOnClickListener {
            startActivity(Intent(activity, ChangeMobileNumber::class.java))
        }
        imv_mobile_edit?.setOnClickListener {
            startActivity(Intent(activity, ChangeMobileNumber::class.java))
        }

        // When the label is not "Edit" (edit mode), tapping a field that stays read-only shows a
        // toast; in display mode the tap does nothing. The four handlers below follow the same
        // rule.
        txt_first_name?.setOnClickListener(View.OnClickListener {

            if(btn_save_edit?.text?.equals("Edit")!! == false) {
                commonFunction().toast(
                    context!!,
                    "This field info is not editable as provided by Yoti"
                )
            }
        })
        txt_last_name?.setOnClickListener(View.OnClickListener {
            if(btn_save_edit?.text?.equals("Edit")!! == false) {
                commonFunction().toast(
                    context!!,
                    "This field info is not editable as provided by Yoti"
                )

            }
        })
        txt_age_group?.setOnClickListener(View.OnClickListener {
            if(btn_save_edit?.text?.equals("Edit")!! == false) {
                commonFunction().toast(
                    context!!,
                    "This field info is not editable as provided by Yoti"
                )
            }
        })
        txt_Mobile?.setOnClickListener(View.OnClickListener {
            if(btn_save_edit?.text?.equals("Edit")!! == false) {
                commonFunction().toast(
                    context!!,
                    "This field info is not editable as provided by Yoti"
                )
            }
        })
        txt_gender?.setOnClickListener(View.OnClickListener {
            if(btn_save_edit?.text?.equals("Edit")!! == false) {
                commonFunction().toast(
                    context!!,
                    "This field info is not editable as provided by Yoti"
                )
            }
        })




        // The label doubles as the mode flag: "Edit" means display mode, so a tap enters edit
        // mode; any other label means the tap validates and saves.
        btn_save_edit?.setOnClickListener(View.OnClickListener {
            if (btn_save_edit?.text?.equals("Edit")!!) {


                btn_save_edit?.text = "Save"
                // A verified profile (yoti_verified 1) keeps name, mobile and age group read-only
                // and exposes only email and bio. Any other profile gets every edit widget,
                // including the gender radio group and the age spinner.
                if (responseData?.userDetails?.yoti_verified == 1) {
                    txt_first_name?.visibility = View.VISIBLE
                    txt_last_name?.visibility = View.VISIBLE
                    txt_Mobile?.visibility = View.VISIBLE
                    txt_Email?.visibility = View.GONE
                    txt_about_me?.visibility = View.GONE
                    txt_age_group?.visibility = View.VISIBLE
                    rbgRadioGroup?.visibility = View.GONE

                    txt_first_name_edit?.visibility = View.GONE
                    txt_last_name_edit?.visibility = View.GONE
                    spinner_age_group?.visibility = View.GONE


                    txt_Email_edit?.visibility = View.VISIBLE
                    txt_about_me_edit?.visibility = View.VISIBLE
                    txt_Mobile_edit?.visibility = View.GONE
                    imv_mobile_edit?.visibility = View.GONE


                }
                else{
                    txt_first_name?.visibility = View.GONE
                    txt_last_name?.visibility = View.GONE
                    txt_Mobile?.visibility = View.GONE
                    txt_Email?.visibility = View.GONE
                    txt_gender?.visibility = View.GONE
                    txt_about_me?.visibility = View.GONE
                    txt_age_group?.visibility = View.GONE
                    rbgRadioGroup?.visibility = View.VISIBLE

                    rbMale?.isClickable = true
                    rbFemale?.isClickable = true
                    rbOthers?.isClickable = true
                    // Pre-checks the radio button with the same "0", "1" or other mapping that
                    // init uses for display.
                    if (responseData?.userDetails?.gender == "0") {
                        rbMale?.isChecked = true
                    } else if (responseData?.userDetails?.gender == "1") {
                        rbFemale?.isChecked = true
                    }else{
                        rbOthers?.isChecked = true
                    }
                    txt_first_name_edit?.visibility = View.VISIBLE
                    txt_last_name_edit?.visibility  = View.VISIBLE
                    txt_Mobile_edit?.visibility  = View.VISIBLE
                    imv_mobile_edit?.visibility = View.VISIBLE
                    txt_Email_edit?.visibility  = View.VISIBLE
                    txt_about_me_edit?.visibility  = View.VISIBLE
                    spinner_age_group?.visibility = View.VISIBLE
                    // Maps the checked id to a code: rb_female gives "1", rb_others "2", and any
                    // other id, including rb_male, "0". It also shows txt_gender again after it
                    // was hidden above.
                    rbgRadioGroup?.setOnCheckedChangeListener { group, checkedId ->
                        when (checkedId) {
                            R.id.rb_female -> {
                                genderValue = "1"
                                txt_gender?.visibility =View.VISIBLE
                            }
                            R.id.rb_others -> {
                                genderValue = "2"
                                txt_gender?.visibility =View.VISIBLE
                            }
                            else -> {
                                genderValue = "0"
                                txt_gender?.visibility =View.VISIBLE
                            }
                        }
                    }
                }
            } else {
                // Checks run in order and stop at the first failure: empty first name, empty last
                // name, empty mobile, mobile shorter than 10 characters (9 digits fails), empty
                // email, then an email that Patterns.EMAIL_ADDRESS rejects. For a verified profile
                // the hidden name and mobile fields still hold the values init copied in, so they
                // pass and are sent unchanged.
                if (txt_first_name_edit?.text?.isEmpty() == true) {
                    commonFunction().toast(activity!!, "Please enter your first name")
                } else if (txt_last_name_edit?.text?.isEmpty() == true) {
                    commonFunction().toast(activity!!, "Please enter your last name")
                } else if (txt_Mobile_edit?.text?.isEmpty() == true) {
                    commonFunction().toast(activity!!, "Please enter your mobile number")
                } else if (txt_Mobile_edit?.text?.length!! < 10) {
                    commonFunction().toast(activity!!, "Please enter valid mobile number")
                } else if (txt_Email_edit?.text?.isEmpty() == true) {
                    commonFunction().toast(activity!!, "Please enter your email iD")
                } else if (!isEmailValid(txt_Email_edit?.text?.trim().toString())) {
                    commonFunction().toast(activity!!, "Please enter valid email iD")
                } else {
                    hideKeyboard()
                    // call Api
                    UpdateUserProfile()
                }
            }
        })

        // onResume refetches only while "api_flag" is not "true"; because init writes "false"
        // before onResume runs, a fetch follows unless something sets it to "true" in between.
        commonFunction().setSharedPreferences(activity!!, "api_flag", "false")
        txt_about_me_edit!!.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable) {

            }

            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            // Recounts on each edit against the same 500 limit as the display counter; 450 typed
            // characters show "50/500".
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                val remaining = 500 - txt_about_me_edit?.text!!.length
                txt_char_length?.text = "${remaining}/500"

            }
        })

    }

    /**
     * Builds the list as "-Select-" followed by each age from responseData, so list index i sits
     * at spinner position i + 1.
     */
    fun setSpinner() {
        selectedAgeGroup = ""
        val num = ArrayList<String>()
        num.add("-Select-")

        System.out.println("userData:"+Gson().toJson(responseData))

        // getList_age_group is read without a null check, so it must return a non-null list.
        if (responseData.getList_age_group().size>0) {

            for (i in 0 until responseData.getList_age_group()?.size!!) {

                num.add(responseData.getList_age_group()?.get(i)!!.getage())
            }
        }

        val adapter: ArrayAdapter<*> =
            ArrayAdapter<String>(activity!!, R.layout.spinner_item, num)
        spinner_age_group?.setAdapter(adapter)
        // Every reported selection, including the placeholder, overwrites selectedAgeGroup with
        // that item's text.
        spinner_age_group?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {


            override fun onItemSelected(
                parent: AdapterView<*>,
                view: View?,
                position: Int,
                id: Long
            ) {
                val selected = parent.getItemAtPosition(position).toString()
                commonFunction().PrintLog("selecteditem",selected)
                selectedAgeGroup = selected
            }

            override fun onNothingSelected(parent: AdapterView<*>) {

            }
        }

        // Selects the entry equal to the stored age group, shifted by one for the placeholder; a
        // match at list index 2 selects position 3. With no match the spinner stays on "-Select-".
        for (i in 0 until responseData.getList_age_group()?.size!!) {

            if (responseData.getList_age_group()[i]!!.getage() == responseData?.userDetails?.ageGroup) {
                spinner_age_group?.setSelection(i + 1)
            }
        }
    }


    /**
     * Refetches the profile whenever the fragment resumes, including after returning from
     * ChangeMobileNumber, unless "api_flag" is "true".
     */
    override fun onResume() {
        super.onResume()
        if(commonFunction().getSharedPreferences(activity!!,"api_flag")!="true") {
            callService()
        }
    }

    fun DeepValid(email: String):Boolean{
        val first = email[0]
        var last:Char? = null
        val special = ".!#\$%&'*+-/=?^_`{|"
        if (email.contains("@")){
            last = email.split("@")[0][email.split("@")[0].length-1]
        }
        return !(special.contains(first.toString()) || special.contains(last.toString()))
            
    }

    /**
     * Requires the whole string to match Patterns.EMAIL_ADDRESS; the save path passes the trimmed
     * text.
     */
    fun isEmailValid(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

    /**
     * Opens the progress dialog, then requests profile details with code 100; handleResponse or an
     * error callback closes the dialog.
     */
    fun callService() {
        showProgressDialog()
        ApiCall.getInstance(this, activity!!).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).User_profile_details(),
            100)
    }
    /**
     * Sends the edit fields as they stand, genderValue (or "2" if null) and selectedAgeGroup. Code
     * 101 makes handleResponse show a toast and refetch.
     */
    fun UpdateUserProfile(){
        showProgressDialog()
        ApiCall.getInstance(this, activity!!).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl).updateProfile(
                txt_first_name_edit!!.text.toString(),
                txt_last_name_edit!!.text.toString(),
                txt_Mobile_edit!!.text.toString(),
                genderValue ?: "2",
                txt_Email_edit!!.text.toString(),
                selectedAgeGroup,
                txt_about_me_edit?.text.toString()
            ), 101)
        Log.e("Json_Data",txt_first_name_edit!!.text.toString()+"  "+
                txt_last_name_edit!!.text.toString()+"  "+
                txt_Email_edit!!.text.toString()+"  "+
                txt_Mobile_edit!!.text.toString()+"  "+
                selectedAgeGroup+"  "+
                txt_about_me_edit!!.toString()+"  ")
    }
    /**
     * Dismisses any earlier dialog before building a new one, so only one is referenced by dialog.
     * The dialog cannot be cancelled by the user, and its transparent window background shows only
     * the layout.
     */
    fun showProgressDialog() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(activity!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * showProgressDialog must have run first, since dialog must be non-null here.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }
    /**
     * Hides the soft keyboard using the window token of the activity's focused view; the save path
     * calls it before sending the update.
     */
    fun hideKeyboard() {
        val imm =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        //Find the currently focused view, so we can grab the correct window token from it.
        imm.hideSoftInputFromWindow(activity?.currentFocus?.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
