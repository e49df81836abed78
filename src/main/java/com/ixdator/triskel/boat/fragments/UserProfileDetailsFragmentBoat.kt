/*
 * Shows a user's profile in a fragment and lets the user edit and save it. A UserProfileModel,
 * either passed in or rebuilt from the arguments JSON, fills two parallel sets of views: read-only
 * text views and edit fields. One button switches between them by its label. Saving validates the
 * fields and sends an update with result code 101. handleResponse answers 101 by fetching the
 * profile again with code 100, and a 100 response stores the new model, restores read-only mode
 * and reruns init. Each request shows a progress dialog that every callback closes.
 */
package com.ixdator.triskel.boat.fragments

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment

import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.activity.ChangeMobileNumberBoat
import com.google.gson.Gson

import java.util.regex.Matcher
import java.util.regex.Pattern

/**
 * Receives request results through CallBackInterface, where resultCode tells which request a
 * response belongs to.
 */
class UserProfileDetailsFragmentBoat() :
    Fragment(), CallBackInterface {
    /**
     * Set either by the secondary constructor or in onAttach; being lateinit, reading it before
     * either has run throws.
     */
    lateinit var responseData: UserProfileModel

    /**
     * Besides storing the model, serializes it into the arguments so that a fragment recreated
     * through the no-arg constructor can restore it in onAttach.
     */
    constructor(responseData: UserProfileModel) : this() {
        this.responseData = responseData
        arguments = Bundle().apply { putString("responseData", Gson().toJson(responseData)) }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Decodes the arguments only when the field is still unset, which is the case after
        // recreation through the empty constructor.
        if (!::responseData.isInitialized) responseData = Gson().fromJson(arguments?.getString("responseData"), UserProfileModel::class.java)
    }

    /**
     * The plain txt_ views show the profile in read-only mode; the _edit views below replace them
     * in edit mode.
     */
    var txt_first_name: TextView? = null
    var txt_Mobile: TextView? = null
    var txt_last_name: TextView? = null
    var txt_Email: TextView? = null
    var txt_age_group: TextView? = null
    var txt_about_me: TextView? = null
    var txt_char_length: TextView? = null
    var btn_save_edit: Button? = null

    var txt_first_name_edit: TextView? = null
    var txt_last_name_edit: TextView? = null
    var txt_Mobile_edit: TextView? = null
    var txt_Email_edit: TextView? = null
    var txt_about_me_edit: TextView? = null

    var rbgRadioGroup: RadioGroup? = null
    var rbMale: RadioButton? = null
    var rbFemale: RadioButton? = null
    var rbOthers: RadioButton? = null

    var spinner_age_group: Spinner? = null

    /**
     * Age group sent on save; setSpinner clears it and the spinner's item listener fills it from
     * the selected entry.
     */
    var selectedAgeGroup: String = ""
    /**
     * Gender code sent on save: "0", "1" or "2", matching rb_male, rb_female and rb_others in the
     * radio listener; init seeds it from the profile.
     */
    var genderValue: String? = null

    var dialog: AlertDialog? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {

        // All views are looked up before init runs, because init and its listeners read them.
        var view = inflater.inflate(R.layout.fragment_user_profile_details_boat, container, false)
        txt_first_name = view.findViewById<TextView>(R.id.txt_first_name)
        txt_last_name = view.findViewById<TextView>(R.id.txt_last_name)
        txt_Mobile = view.findViewById<TextView>(R.id.txt_Mobile)
        txt_Email = view.findViewById<TextView>(R.id.txt_Email)
        txt_age_group = view.findViewById<TextView>(R.id.txt_age_group)
        txt_about_me = view.findViewById<TextView>(R.id.txt_about_me)
        txt_char_length = view.findViewById<TextView>(R.id.txt_char_length)
        btn_save_edit = view.findViewById<Button>(R.id.btn_save_edit)

        txt_first_name_edit = view.findViewById<TextView>(R.id.txt_first_name_edit)
        txt_last_name_edit = view.findViewById<TextView>(R.id.txt_last_name_edit)
        txt_Mobile_edit = view.findViewById<TextView>(R.id.txt_Mobile_edit)
        txt_Email_edit = view.findViewById<TextView>(R.id.txt_Email_edit)
        txt_about_me_edit = view.findViewById<TextView>(R.id.txt_about_me_edit)

        rbgRadioGroup = view.findViewById<RadioGroup>(R.id.rbg_gender)
        rbMale = view.findViewById<RadioButton>(R.id.rb_male)
        rbFemale = view.findViewById<RadioButton>(R.id.rb_female)
        rbOthers = view.findViewById<RadioButton>(R.id.rb_others)

        spinner_age_group = view.findViewById<Spinner>(R.id.spinner_age_group)

        init()

        return view
    }

    private fun init() {

        // Fills the read-only views; handleResponse calls init again after every successful
        // reload.
        txt_first_name?.setText(responseData?.userDetails?.firstName)
        txt_first_name?.setText(responseData?.userDetails?.firstName)
        txt_last_name?.setText(responseData?.userDetails?.lastName)
        txt_Mobile?.setText(responseData?.userDetails?.mobileNumber)
        txt_Email?.setText(responseData?.userDetails?.email)

        genderValue = responseData?.userDetails?.gender

        // The radio buttons stay unclickable in read-only mode and become clickable only on
        // entering edit mode.
        rbMale?.setClickable(false)
        rbFemale?.setClickable(false)
        rbOthers?.setClickable(false)

        // Any value other than "0" or "1", including null, checks rb_others.
        if (responseData?.userDetails?.gender == "0") {
            rbMale?.isChecked = true
        } else if (responseData?.userDetails?.gender == "1") {
            rbFemale?.isChecked = true
        } else {
            rbOthers?.isChecked = true
        }

        // "-Select-" is the spinner's placeholder text, so a stored age group equal to it is not
        // shown.
        if (responseData?.userDetails?.ageGroup != "-Select-") {
            txt_age_group?.setText(responseData?.userDetails?.ageGroup)
        }

        txt_about_me?.setText(responseData?.userDetails?.bio)
        // Characters left out of 500. For example, a 120-character bio shows "380/500", and a null
        // bio counts as 0, giving "500/500".
        txt_char_length?.setText((500 - (responseData?.userDetails?.bio?.length ?: 0)).toString() + "/500")

        txt_first_name_edit?.setText(responseData?.userDetails?.firstName)
        txt_first_name_edit?.setText(responseData?.userDetails?.firstName)
        txt_last_name_edit?.setText(responseData?.userDetails?.lastName)
        txt_Mobile_edit?.setText(responseData?.userDetails?.mobileNumber)
        txt_Email_edit?.setText(responseData?.userDetails?.email)
        txt_about_me_edit?.setText(responseData?.userDetails?.bio)


        setSpinner()

        // The mobile number is not changed in place; tapping the field opens
        // ChangeMobileNumberBoat instead.
        txt_Mobile_edit?.setOnClickListener {
            var intent = Intent(activity, ChangeMobileNumberBoat::class.java)
            startActivity(intent)
        }

        // The button's label decides the action. "Edit" switches to edit mode and relabels the
        // button "Save"; any other label runs validation and the save.
        btn_save_edit?.setOnClickListener {
            if (btn_save_edit?.text?.equals("Edit")!!) {
                btn_save_edit?.setText("Save")
                txt_first_name?.setVisibility(View.GONE)
                txt_last_name?.setVisibility(View.GONE)
                txt_Mobile?.setVisibility(View.GONE)
                txt_Email?.setVisibility(View.GONE)
                txt_about_me?.setVisibility(View.GONE)
                txt_age_group?.setVisibility(View.GONE)

                rbMale?.setClickable(true)
                rbFemale?.setClickable(true)
                rbOthers?.setClickable(true)

                txt_first_name_edit?.setVisibility(View.VISIBLE)
                txt_last_name_edit?.setVisibility(View.VISIBLE)
                txt_Mobile_edit?.setVisibility(View.VISIBLE)
                txt_Email_edit?.setVisibility(View.VISIBLE)
                txt_about_me_edit?.setVisibility(View.VISIBLE)
                spinner_age_group?.setVisibility(View.VISIBLE)

                // The gender listener is attached only on entering edit mode, so genderValue keeps
                // the profile's value unless the user picks another button afterwards.
                rbgRadioGroup?.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener {
                    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {

                        if (R.id.rb_female == checkedId) {
                            genderValue = "1"
                        } else if (R.id.rb_others == checkedId) {
                            genderValue = "2"
                        } else {
                            genderValue = "0"
                        }
                    }
                })


            } else {

                // The checks run in order, and only the first failing one shows its toast. A
                // 9-character mobile number passes the empty check but fails the 10-character
                // minimum.
                if (txt_first_name_edit?.getText()?.length == 0) {
                    commonFunction().toast(
                        (activity)!!,
                        "Please enter your first name"
                    )
                } else if (txt_last_name_edit?.getText()?.length == 0) {
                    commonFunction().toast(activity!!, "Please enter your last name")
                } else if (txt_Mobile_edit?.getText()?.length == 0) {
                    commonFunction().toast(activity!!, "Please enter your mobile number")
                } else if (txt_Mobile_edit?.text?.length!! < 10) {
                    commonFunction().toast(
                        activity!!,
                        "Please enter valid mobile number"
                    )
                } else if (txt_Email_edit?.getText()?.length == 0) {
                    commonFunction().toast(activity!!, "Please enter your email iD")
                } else if (!isEmailValid(txt_Email_edit?.getText()?.trim().toString())) {
                    commonFunction().toast(
                        activity!!,
                        "Please enter valid email iD"
                    )
                } else {

                    // The keyboard is hidden before the request starts and the progress dialog
                    // appears.
                    hideKeyboard()
                    UpdateUserProfile()
                }
            }
        }

        // Resets the flag that onResume reads, so later resumes fetch the profile again unless the
        // flag is set to "true".
        commonFunction().setSharedPreferences(activity!!, "api_flag", "false")

        txt_about_me_edit!!.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // The counter is recomputed from the edit field's full text on each change. A
                // 510-character text shows "-10/500".
                txt_char_length?.setText((500 - txt_about_me_edit?.getText()!!.length).toString() + "/500")
            }

            override fun afterTextChanged(s: Editable) {}
        })

    }

    /**
     * Code 100 answers callService and code 101 answers UpdateUserProfile; the dialog is dismissed
     * before either branch runs.
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        dismissProgress()
        if (resultCode == 100) {
            // A code 100 response must be a UserProfileModel, or this cast throws.
            val responses: UserProfileModel = response as UserProfileModel
            this.responseData = responses
            Log.e("titto1,", "test")

            // Returns to read-only mode before init refills the views from the new model.
            btn_save_edit?.setText("Edit")
            txt_first_name?.setVisibility(View.VISIBLE)
            txt_last_name?.setVisibility(View.VISIBLE)
            txt_Mobile?.setVisibility(View.VISIBLE)
            txt_Email?.setVisibility(View.VISIBLE)
            txt_about_me?.setVisibility(View.VISIBLE)
            txt_age_group?.setVisibility(View.VISIBLE)

            txt_first_name_edit?.setVisibility(View.GONE)
            txt_last_name_edit?.setVisibility(View.GONE)
            txt_Mobile_edit?.setVisibility(View.GONE)
            txt_Email_edit?.setVisibility(View.GONE)
            txt_about_me_edit?.setVisibility(View.GONE)
            spinner_age_group?.setVisibility(View.GONE)


            init()

        }
        if (resultCode == 101) {
            commonFunction().toast(activity!!, "Successfully updated the profile.")
            // After an update succeeds, fetches the profile again, and that response returns here
            // with code 100.
            callService()
        }
    }

    /**
     * Both error paths close the progress dialog and show the message as a toast.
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
     * Builds the spinner list from "-Select-" followed by each getage() value in list_age_group.
     * When that list is null, no adapter or listener is set and selectedAgeGroup stays "".
     */
    fun setSpinner() {
        // Cleared so that a value from an earlier build is not resent before the spinner reports a
        // new selection.
        selectedAgeGroup = ""
        val arraySpinner = arrayListOf<String>()
        arraySpinner.add("-Select-")
        System.out.println("userData:" + Gson().toJson(responseData.list_age_group))

        if (responseData?.list_age_group != null) {
            for (list in responseData.list_age_group!!) {
                arraySpinner.add(list.getage())
            }

            val spinnerAdapter =
                ArrayAdapter<String>((activity)!!, R.layout.spinner_item, arraySpinner)

            spinner_age_group?.setAdapter(spinnerAdapter)

            spinner_age_group?.setOnItemSelectedListener(object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>, view: View?, position: Int, id: Long,
                ) {
                    val selecteditem = parent.getItemAtPosition(position).toString()
                    commonFunction().PrintLog("selecteditem", selecteditem)
                    selectedAgeGroup = selecteditem
                }

                override fun onNothingSelected(parent: AdapterView<*>) {}
            })

            // Position 0 holds the "-Select-" placeholder, so list entries are shifted by one
            for (i in 0 until responseData.list_age_group!!.size) {
                // Selects the entry that matches the stored age group. A match at list index 2
                // selects spinner position 3; with no match, position 0 stays selected.
                if (responseData.list_age_group!![i].getage().equals(responseData?.userDetails?.ageGroup)) {
                    spinner_age_group?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Fetches the profile on every resume, such as after returning from ChangeMobileNumberBoat,
     * unless "api_flag" is "true".
     */
    override fun onResume() {
        super.onResume()

        if (commonFunction().getSharedPreferences(activity!!, "api_flag") != "true") {
            callService()
        }
    }

    fun DeepValid(email: String): Boolean {
        val firstChar = email[0]

        var lastLocalChar: Char? = null
        if (email.contains("@")) {
            lastLocalChar = email.split("@")[0].get(email.split("@")[0].length - 1)
        }

        val specialchar = ".!#\$%&'*+-/=?^_`{|"

        return (!specialchar.contains(firstChar.toString()) && !specialchar.contains(lastLocalChar.toString()))
    }

    fun isEmailValid(email: String): Boolean {

        val expression = "[a-zA-Z0-9.!#\$%&'*+-/=?^_`{|]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)*\\.[a-zA-Z]+"
        val pattern: Pattern = Pattern.compile(expression)
        val matcher: Matcher = pattern.matcher(email)
        return matcher.matches()

    }


    /**
     * Requests the current profile; the result arrives in handleResponse with code 100.
     */
    fun callService() {
        showProgressDialog()
        ApiCall.getInstance(
            this,
            (activity)!!
        )
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).User_profile_details_boat(),
                100
            )
    }

    /**
     * Sends the edited fields with code 101. Gender falls back to "2" when genderValue is null.
     * The age group is sent as selected, which may be "" or "-Select-".
     */
    fun UpdateUserProfile() {
        showProgressDialog()

        ApiCall.getInstance(this, (activity)!!).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .updateProfile(

                    txt_first_name_edit?.text?.toString()!!,
                    txt_last_name_edit?.text?.toString()!!,
                    txt_Mobile_edit?.text?.toString()!!,
                    genderValue ?: "2",
                    txt_Email_edit?.text?.toString()!!,
                    selectedAgeGroup,
                    txt_about_me_edit?.text.toString()
                ), 101
        )
        Log.e(
            "Json_Data",
            (
                    txt_first_name_edit?.text?.toString()!!) + "  " + (
                    txt_last_name_edit?.text?.toString()!!) + "  " + (
                    txt_Email_edit?.text?.toString()!!) + "  " + (
                    txt_Mobile_edit?.text?.toString()!!) + "  " + (
                    genderValue) + " " + (
                    selectedAgeGroup) + "  " + (
                    txt_about_me_edit?.toString()!!) + "  "
        )

    }

    /**
     * Non-cancelable, so the user can't act while a call is running. Each call first closes the
     * stored dialog and then replaces it, so dismissProgress closes the only one showing.
     */
    fun showProgressDialog() {
        // Assumes showProgressDialog has run first, since dialog must be non-null here.
        dialog?.dismiss()
        val builder = AlertDialog.Builder((activity)!!)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * Hides the soft keyboard for whichever view currently has focus in the activity's window.
     */
    fun hideKeyboard() {
        val inputMethodManager: InputMethodManager =
            activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.hideSoftInputFromWindow(activity?.getCurrentFocus()?.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS)
    }
}
