/*
 * Collects a boat's details for adding a new listing or editing an existing one, then uploads them
 * with two photos as a multipart request. onCreate looks up the views and decides between edit and
 * add mode from whether the launching intent carries extras. In edit mode it prefills the fields,
 * and in both modes it starts the remote list fetches. Each reply comes back through
 * handleResponse, keyed by a request code, which rebuilds the matching spinner. Spinner listeners,
 * the date picker, the seat adapter and the image callbacks all write into shared selection
 * fields, which the save button checks in a fixed order before AddVehicle reads them. Photos
 * arrive either from the crop screen via onActivityResult or, in edit mode, from someTask
 * downloads reported through setImage.
 */
package com.ixdator.triskel.boat.activity

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.app.DatePickerDialog
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.AsyncTask
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.Spinner
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Interfaces.ImageInterface
import com.ixdator.triskel.ModelClass.EcoCategoriesListModel.EcoCategoriesListModel
import com.ixdator.triskel.ModelClass.EcoCategoriesListModel.Setting
import com.ixdator.triskel.ModelClass.VehicleColorListModel.VehicleColor
import com.ixdator.triskel.ModelClass.VehicleColorListModel.VehicleColorListModel
import com.ixdator.triskel.ModelClass.VehicleMakeListModel.Make
import com.ixdator.triskel.ModelClass.VehicleMakeListModel.VehicleMakeListModel
import com.ixdator.triskel.ModelClass.VehicleModelsListModel.Model
import com.ixdator.triskel.ModelClass.VehicleModelsListModel.VehicleModelsListModel
import com.ixdator.triskel.ModelClass.VehicleTypeListModel.VehicleType
import com.ixdator.triskel.ModelClass.VehicleTypeListModel.VehicleTypeListModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.NoOfSeatAdapterBoat
import com.ixdator.triskel.boat.model.BoatListModel
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.text.DateFormat
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONException
import org.json.JSONObject

/**
 * Acts as its own network callback (handleResponse, handleError, ErrorMessage) and as the image
 * receiver for someTask, so every reply and every finished download lands on this instance's
 * fields.
 */
class AddBoatDetailsActivity : AppCompatActivity(), CallBackInterface, ImageInterface {

    var make_id: Int? = null
    /**
     * Read from shared preferences in onCreate and parsed with Integer.parseInt by getCarTypeList
     * and getCarMakeList, so a missing or non-numeric value throws there; AddVehicle later sends
     * it unchanged as text.
     */
    var transportation_type_id: String? = null
    var settingsCountSeat: String? = null
    /**
     * Vehicle photo file, null until a crop result or an edit-mode download sets it; the save
     * button refuses to submit while it is null, and uploadPhoto2 plays the same role for the
     * insurance photo.
     */
    var uploadPhoto1: File? = null
    var uploadPhoto2: File? = null
    var spCarMake: Spinner? = null
    var spCarType: Spinner? = null
    var spCarModel: Spinner? = null
    var rcv_no_of_seats: RecyclerView? = null
    var dialog: AlertDialog? = null
    var noOfSeatAdapter: NoOfSeatAdapterBoat? = null
    var spCarColor: Spinner? = null
    var spEcoCategory: Spinner? = null
    var spEngine: Spinner? = null
    var etCarNumber: EditText? = null
    var expiryDate: Date? = null
    /**
     * Boat being edited, set only when the intent has extras and read by the edit-mode branches of
     * the spinner builders and of AddVehicle.
     */
    var vehicleData: BoatListModel? = null
    /**
     * Seat count handed to NoOfSeatAdapterBoat; it stays 1 when the settings_count_seat preference
     * is absent or empty.
     */
    var settingsCountSeatToInt: Int = 1
    var tvDescription: EditText? = null
    var tvRegYear: EditText? = null
    var tvPolicyNo: EditText? = null
    var tvExpiry: EditText? = null
    var tvHorsePwr: EditText? = null
    var chk_default: CheckBox? = null

    var etRegisteredYear: EditText? = null
    var vehicleModelsListModel: VehicleModelsListModel? = null
    var vehicleColorListModel: VehicleColorListModel? = null
    var vehicleTypeList: VehicleTypeListModel? = null
    var EcoCategoriesList: EcoCategoriesListModel? = null
    var VehicleMakeList: VehicleMakeListModel? = null
    var vehicleType: ArrayList<String> = ArrayList()
    var imv_back_arrow: ImageView? = null
    var imv_car_image: ImageView? = null
    var imv_insurance: ImageView? = null
    var rlt_vehicle_image: RelativeLayout? = null
    var tv_activity_title: TextView? = null
    var btn_add_car_save: Button? = null
    var rlt_insurance_image: RelativeLayout? = null
    /**
     * Which picture the next crop result belongs to: the click listeners set 1 for the vehicle and
     * 2 for insurance, and onActivityResult treats any value other than 1 as insurance.
     */
    var imageClick: Int = 0
    /**
     * Each selected field holds the current spinner choice and is empty while the placeholder at
     * position 0 shows; make, model, color and category hold server ids, while type and engine
     * hold the displayed text.
     */
    var selectedMakeType: String = ""
    var selectedVehicleType: String = ""
    var selectedVehicleModel: String = ""
    var selectedVehicleColor: String = ""
    var selectedCategory: String = ""

    /**
     * Expiry date as sent to the server: the stored yyyy-MM-dd string in edit mode, or
     * year-month-day without zero padding once the picker has been used.
     */
    var formatedDate: String? = null
    var search_ride_date: String? = null
    var search_ride_time: String? = null
    var selectedEngine: String = ""

    /**
     * Routes a downloaded file by identifyImage: 1 fills the vehicle photo and its preview, and
     * any other value fills the insurance photo. Setting the File field here is what lets an
     * edit-mode save pass the photo checks.
     */
    override fun setImage(uploadPhoto: File, identifyImage: Int) {
        println("idenifyImage:" + identifyImage)
        if (identifyImage == 1) {
            this.uploadPhoto1 = uploadPhoto
            Glide.with(applicationContext)
                .load(uploadPhoto)
                .into(imv_car_image!!)
        } else {
            uploadPhoto2 = uploadPhoto
            Glide.with(applicationContext)
                .load((uploadPhoto))
                .into(imv_insurance!!)
        }

    }

    @Throws(JSONException::class)
    override fun <T> handleResponse(response: T, resultCode: Int) {

        // Each request code matches one call made in this class: 100 types, 101 makes, 102 models,
        // 103 colors, 104 eco categories, 105 add and 106 update. List replies are used only when
        // success equals 1; otherwise no spinner is rebuilt, and a successful reply without its
        // list makes the !! throw.
        if (resultCode == 100) {
            vehicleTypeList = response as VehicleTypeListModel
            if (vehicleTypeList?.success == 1) {
                setVehicleTypeListSpinner(vehicleTypeList?.vehicleTypes!!)
            }
        } else if (resultCode == 101) {
            VehicleMakeList = response as VehicleMakeListModel
            if (VehicleMakeList?.success == 1) {
                setMakeListSpinner(VehicleMakeList?.makes!!)
                println("tstvalue" + Gson().toJson(VehicleMakeList?.makes))
            }
        } else if (resultCode == 102) {
            vehicleModelsListModel = response as VehicleModelsListModel
            if (vehicleModelsListModel?.success == 1) {
                setVehicleModelsListSpinner(vehicleModelsListModel?.models!!)
            }
        } else if (resultCode == 103) {
            vehicleColorListModel = response as VehicleColorListModel
            if (vehicleColorListModel?.success == 1) {
                setVehicleColorListSpinner(vehicleColorListModel?.vehicleColors!!)
            }
        } else if (resultCode == 104) {
            // Dismisses the progress dialog that getCarTypeList showed, so the dialog stays up
            // until the eco-category reply or an error arrives, whatever order the other list
            // replies come in.
            dismissProgress()
            EcoCategoriesList = response as EcoCategoriesListModel
            if (EcoCategoriesList?.success == 1) {
                setEcoCategoriesList(EcoCategoriesList?.settings!!)
            }
        }else if (resultCode == 105) {
            // Add reply: the body is parsed from its string form, so a non-JSON reply or a missing
            // message or success key throws JSONException out of this method. The screen closes
            // only when success is the text 1, and nothing is dismissed because AddVehicle shows
            // no dialog for adds.
            val mainObject = JSONObject(response.toString())
            Log.e("onscucess", "in success")
            commonFunction().toast(this, mainObject.getString("message"))
            if (mainObject.getString("success") == "1") {
                finish()
            }
        } else if (resultCode == 106) {
            // Update reply: dismisses the dialog AddVehicle showed before calling UpdateBoat, then
            // behaves like the add reply.
            dismissProgress()
            val mainObject = JSONObject(response.toString())
            commonFunction().toast(this, mainObject.getString("message"))
            if (mainObject.getString("success") == "1") {
                finish()
            }
        }
    }

    /**
     * Dismisses the progress dialog and shows the error's message; both dismissProgress and the
     * message use !!, so this relies on a dialog having been created and on the throwable carrying
     * a message.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        Log.e("onscucess", "in handleError")
        error.stackTrace

        dismissProgress()
        commonFunction().toast(this, error.message!!)
    }

    /**
     * Same cleanup as handleError, for errors that arrive as text.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        Log.e("onscucess", "in ErrorMessage" + errormessage)
        commonFunction().toast(this, errormessage)

    }

    /**
     * The order here matters: the views must be looked up before the click listeners and the
     * edit-mode prefill use them, and transportation_type_id must be read before getCarTypeList
     * and getCarMakeList parse it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_boat_details)
        tvRegYear = findViewById(R.id.et_reg_year)
        tvDescription = findViewById(R.id.et_description)
        tvPolicyNo = findViewById(R.id.et_ploicyno)
        tvExpiry = findViewById(R.id.et_expiry)
        tvHorsePwr = findViewById(R.id.et_horsepow)
        spCarMake = findViewById(R.id.sp_boat_make)
        spCarType = findViewById(R.id.sp_boat_type)
        spCarModel = findViewById(R.id.sp_car_model)
        spEngine = findViewById(R.id.sp_engine)

        etCarNumber = findViewById(R.id.et_car_number)
        rlt_vehicle_image = findViewById(R.id.rlt_vehicle_image)
        imv_insurance = findViewById(R.id.imv_insurance_image)
        rlt_insurance_image = findViewById(R.id.rlt_insurance_image)

        imv_car_image = findViewById(R.id.imv_car_image)
        imv_back_arrow = findViewById(R.id.imv_back_arrow)
        tv_activity_title = findViewById(R.id.tv_activity_title)
        btn_add_car_save = findViewById(R.id.btn_add_car_save)
        chk_default = findViewById(R.id.chk_default)
        rcv_no_of_seats = findViewById(R.id.rcv_no_of_seats)
        settingsCountSeat =
            commonFunction().getSharedPreferences(this@AddBoatDetailsActivity, "settings_count_seat")
        if (settingsCountSeat != null && settingsCountSeat != "") {
            // Integer.parseInt throws on a non-numeric preference; an absent or empty one keeps
            // the default of 1.
            settingsCountSeatToInt = Integer.parseInt(settingsCountSeat!!)

        }
        println("settingsCountSeat:" + settingsCountSeatToInt)
        // Seat choices are laid out seven per row.
        rcv_no_of_seats?.layoutManager = GridLayoutManager(this@AddBoatDetailsActivity, 7)
        // Each photo container records which photo the next crop result is for before the
        // permission request starts.
        rlt_vehicle_image?.setOnClickListener {
            imageClick = 1
            openImage()
        }
        rlt_insurance_image?.setOnClickListener {
            imageClick = 2
            openImage()
        }
        imv_back_arrow?.setOnClickListener { onBackPressed() }
        tvExpiry?.setOnClickListener { showDatePicker() }
        // Checks run top to bottom, and only the first failing one shows a toast, so each tap
        // reports a single problem. AddVehicle runs only when every check passes; color and eco
        // category are not checked.
        btn_add_car_save?.setOnClickListener {
            when {
                selectedVehicleType == "" -> {
                    commonFunction().toast(this, "Please select vehicle type")
                }
                selectedMakeType == "" -> {
                    commonFunction().toast(this, "Please select vehicle make")
                }
                selectedVehicleModel == "" -> {
                    commonFunction().toast(this, "Please select vehicle model")
                }
                selectedEngine == "" -> {
                    commonFunction().toast(this, "Please select engine")
                }

                // A text field counts as filled when it is non-empty, so whitespace alone passes.
                etCarNumber?.text.toString().length == 0 -> {
                    commonFunction().toast(this, "Please enter boat number")
                    return@setOnClickListener
                }
                tvRegYear?.text.toString().length == 0 -> {
                    commonFunction().toast(this, "Please enter registered year")
                    return@setOnClickListener
                }
                tvPolicyNo?.text.toString().length == 0 -> {
                    commonFunction().toast(this, "Please enter policy number")
                    return@setOnClickListener
                }
                tvExpiry?.text.toString().length == 0 -> {
                    commonFunction().toast(this, "Please enter expiry date")
                    return@setOnClickListener
                }
                tvHorsePwr?.text.toString().length == 0 -> {
                    commonFunction().toast(this, "Please enter horse power")
                    return@setOnClickListener
                }
                // The seat adapter reports a negative number while no seat is chosen, and in add
                // mode it starts from -1; both branches of onCreate create the adapter before this
                // listener can run.
                noOfSeatAdapter?.getSeatno()!! < 0 -> {
                    commonFunction().toast(this, "Please select offering seats")
                }
                uploadPhoto1 == null -> {
                    commonFunction().toast(this, "Please select vehicle Image")
                }
                uploadPhoto2 == null -> {
                    commonFunction().toast(this, "Please select insurance Image")
                }
                else -> {
                    AddVehicle()
                }
            }


        }


        // Any extras on the intent switch the screen into edit mode. The same check recurs in
        // setEngineType, setMakeListSpinner, setVehicleTypeListSpinner,
        // setVehicleModelsListSpinner and AddVehicle, so they all agree on the mode. The cast
        // throws if the extras hold no vehicleData entry.
        if (intent.extras != null) {
            vehicleData = intent.getSerializableExtra("vehicleData") as BoatListModel
            println("vehicleData:" + Gson().toJson(vehicleData))
            etRegisteredYear?.setText(vehicleData?.registered_year)
            etCarNumber?.setText(vehicleData?.vehicle_number)
            tvRegYear!!.setText(vehicleData!!.registered_year)
            // formatedDate keeps the server's yyyy-MM-dd string for resending while the field
            // shows it as dd-MM-yyyy; a null expiry_date makes the !! throw.
            formatedDate = vehicleData!!.expiry_date
            val formatedDate1 = changeDateFormat(formatedDate!!)
            println("formatedDate:"+formatedDate1)
            tvExpiry!!.setText(formatedDate1)
            // toString turns a null policy_no, horse_power or description into the text null
            // inside the field.
            tvPolicyNo!!.setText(vehicleData!!.policy_no.toString())
            tvHorsePwr!!.setText(vehicleData!!.horse_power.toString())
            tvDescription!!.setText(vehicleData!!.description.toString())
            // Any default_status other than the text 0, including null, ticks the default box.
            if (vehicleData?.default_status.toString() == "0") {
                chk_default?.isChecked = false
            } else {
                chk_default?.isChecked = true

            }
            // In edit mode the adapter is seeded with the stored no_of_seats instead of -1.
            noOfSeatAdapter = NoOfSeatAdapterBoat(settingsCountSeatToInt, this, vehicleData?.no_of_seats!!, "Edit")
            rcv_no_of_seats?.adapter = noOfSeatAdapter
            // Downloads the stored vehicle and insurance photos off the main thread, and each
            // download ends by calling setImage with its identifier 1 or 2, which picks the
            // preview. Until a download finishes, its photo field stays null and the save button
            // rejects the form.
            someTask(
                vehicleData?.image!!,
                applicationContext,
                imv_car_image,
                this,
                1
            ).execute()
            someTask(
                vehicleData?.insurance_photo!!,
                applicationContext,
                imv_car_image,
                this,
                2
            ).execute()
            tv_activity_title?.setText("Edit vehicle")
        } else {
            noOfSeatAdapter = NoOfSeatAdapterBoat(settingsCountSeatToInt, this, -1, "Add")
            rcv_no_of_seats?.adapter = noOfSeatAdapter
            tv_activity_title?.setText("Add vehicle")
        }
        tv_activity_title!!.setTextColor(
            ContextCompat.getColor(
                this@AddBoatDetailsActivity,
                R.color.boat_blue_text
            )
        )
        imv_back_arrow!!.setColorFilter(
            ContextCompat.getColor(
                this@AddBoatDetailsActivity,
                R.color.boat_blue_text
            )
        )

        transportation_type_id =
            commonFunction().getSharedPreferences(this@AddBoatDetailsActivity, "transportation_type_id")
        // These calls fire requests whose replies arrive later through handleResponse.
        // setVehicleModelTest gives the model spinner a placeholder-only list until a make is
        // picked, and setEngineType fills a fixed list locally.
        getCarTypeList()
        getCarMakeList()
        getCarColorList()
        getEcoCategoryList()
        setVehicleModelTest()
        setEngineType()

    }
    /**
     * Rewrites yyyy-MM-dd as dd-MM-yyyy, so for year Y, month 3 and day 7 the input Y-03-07
     * becomes 07-03-Y. An unparseable input makes the final !! throw NullPointerException.
     */
    fun changeDateFormat(date: String): String {
        var formatted: String? = null
        val inputFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd")
        val outputFormat:SimpleDateFormat =  SimpleDateFormat("dd-MM-yyyy")
        try {
            formatted = outputFormat.format(inputFormat.parse(date)!!)
        } catch (e: ParseException) {
            // an unparseable date leaves the result unset
        }

        return formatted!!
        }

    /**
     * The second argument to callApi is the request code handleResponse uses to tell replies
     * apart; 104 leads to setEcoCategoriesList.
     */
    private fun getEcoCategoryList() {

        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_list_eco_categories(), 104)
    }

    /**
     * Reply code 103 feeds setVehicleColorListSpinner.
     */
    private fun getCarColorList() {

        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_vehicle_color_list(), 103)
    }

    /**
     * Called by the make spinner whenever a real make is picked, so the fetched models follow
     * selectedMakeType; reply code 102 rebuilds the model spinner and clears the chosen model.
     */
    private fun getCarModelList() {
        Log.e("selectedMakeType", selectedMakeType)
        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_vehicle_model_list(selectedMakeType), 102)
    }

    /**
     * Shows the progress dialog that the eco-category reply or an error dismisses later; the type
     * id must parse as an Int.
     */
    private fun getCarTypeList() {
        showProgressDialog()
        ApiCall.getInstance(this, this)
            .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).get_vehicle_type_list((Integer.parseInt(transportation_type_id!!))), 100)
    }

    /**
     * Reply code 101 builds the make spinner, whose selections in turn drive the model request.
     */
    private fun getCarMakeList() {

        ApiCall.getInstance(this, this)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl).get_vehicle_make_list(Integer.parseInt(
                    transportation_type_id!!)), 101)
    }

    //Spinner to select engine
    fun setEngineType() {
        // Builds a fixed engine list locally; position 0 is a placeholder that maps to an empty
        // selection.
        selectedEngine = ""
        val itemList = ArrayList<String>()
        itemList.add("Select engine")
        itemList.add("Diesel")
        itemList.add("Petrol")
        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spEngine?.adapter = adapter

        spEngine?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
               if (position !=0){
                   // The engine is stored as its display text, Diesel or Petrol.
                   selectedEngine = itemList[position].toString()
                   println("slectedEngine:" + selectedEngine)
               } else selectedEngine = ""
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Edit mode: a stored engine of Diesel selects position 1, and any other value, including
        // null, selects Petrol at position 2. The spinner then reports the selection to the
        // listener, which fills selectedEngine.
        if (intent.extras != null) {
            if (vehicleData?.engine.toString() == "Diesel") {
                spEngine?.setSelection(1)
            } else spEngine?.setSelection(2)

        }


    }


    // Spinner to select vehicle make
    fun setMakeListSpinner(makes: List<Make>) {
        // Clears any earlier make so that a rebuilt spinner starts unselected.
        selectedMakeType = ""
        val itemList = ArrayList<String?>()
        itemList.add("Select make")
        for (i in 0 until makes.size) {
            itemList.add(makes[i].name)
        }

        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spCarMake?.adapter = adapter

        spCarMake?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {


                if (position !=0){
                    // Positions are shifted by the placeholder, so position 3 maps to makes[2].
                    // The stored value is the make's server id, and picking a make immediately
                    // requests its models.
                    selectedMakeType = makes[position - 1].id!!.toString()
                    getCarModelList()
                }else  selectedMakeType = ""

            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        // Matches the stored make by name, not id, and selects i+1 to skip the placeholder; if
        // several makes share the name, the last match wins.
        if (intent.extras != null) {
            for (i in 0 until makes.size) {
                println("intentMakes:" + makes.get(i).name)
                println("Makes:" + vehicleData?.make)
                if (makes.get(i).name.toString() == vehicleData?.make.toString()) {
                    spCarMake?.setSelection(i+1)
                }
            }
        }
    }

    // Spinner to select vehicle type
    fun setVehicleTypeListSpinner(vehicleTypes: List<VehicleType>) {
        println("vihicleTypesBoat:" + Gson().toJson(vehicleTypes))
        selectedVehicleType = ""
        val itemList = ArrayList<String?>()
        // The spinner shows the fixed entries Motor and Sail rather than the names in
        // vehicleTypes, so the server list only decides whether the edit-mode preselection below
        // runs.
        itemList.add("Select type")
        itemList.add("Motor")
        itemList.add("Sail")
        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spCarType?.adapter = adapter

        spCarType?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
                if (position !=0){
                    // The type is sent as the displayed text, not as an id.
                    selectedVehicleType = itemList[position].toString()
                }else selectedVehicleType = ""
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        if (intent.extras != null) {
            // Every pass of the loop makes the same choice, Motor at position 1 or anything else
            // at position 2, so an empty vehicleTypes list is the only case that leaves no type
            // preselected.
            for (i in 0 until vehicleTypes.size) {

                println("vehicleType:" + vehicleData?.type.toString())
                println("vehicleType1:" + vehicleTypes.get(i).name)
                if (vehicleData?.type.toString() == "Motor") {
                    spCarType?.setSelection(1)
                } else spCarType?.setSelection(2)
            }


        }

    }

    //Spinner to select vehicle model
    fun setVehicleModelTest() {
        // Gives the model spinner a single placeholder entry and a listener that ignores
        // selections, so selectedVehicleModel stays empty until setVehicleModelsListSpinner
        // replaces both once a model list arrives.
        selectedVehicleModel = ""
        val itemList = ArrayList<String?>()
        itemList.add("Select model")
        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spCarModel?.adapter = adapter

        spCarModel?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }

    }

    //Spinner to select vehicle model
    fun setVehicleModelsListSpinner(vehicleModels: List<Model>) {
        // Every new model list, including one fetched after the make changes, drops the previous
        // model choice.
        selectedVehicleModel = ""
        val itemList = ArrayList<String?>()
        itemList.add("Select model")
        for (i in 0 until vehicleModels.size) {
            itemList.add(vehicleModels[i].name)
        }

        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spCarModel?.adapter = adapter

        spCarModel?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                if (position !=0){
                    // Position p maps to vehicleModels[p - 1], and the saved value is that model's
                    // id.
                    selectedVehicleModel = vehicleModels[position - 1].id!!.toString()
                }else selectedVehicleModel = ""
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }
        if (intent.extras != null) {
            for (i in 0 until vehicleModels.size) {
                // Matches by id against the stored model_id and selects i+1. Because this runs
                // after every model fetch, changing the make reselects the stored model only if it
                // appears in the new list.
                if (vehicleModels.get(i).id!!.toString() == vehicleData?.model_id.toString()) {
                    spCarModel?.setSelection(i+1)
                }
            }


        }
    }

    //Spinner to select vehicle color
    fun setVehicleColorListSpinner(vehicleColors: List<VehicleColor>) {
        // Uses the same placeholder and position shift as the make spinner and stores the color's
        // id; AddVehicle does not send this selection.
        selectedVehicleColor = ""
        val itemList = ArrayList<String?>()
        itemList.add("Select color")
        for (i in 0 until vehicleColors.size) {
            itemList.add(vehicleColors[i].name)
        }

        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spCarColor?.adapter = adapter

        spCarColor?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                if (position !=0){
                    selectedVehicleColor = vehicleColors[position - 1].id!!.toString()
                }else selectedVehicleColor = ""
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


    }

    //Spinner to select eco category
    fun setEcoCategoriesList(settings: List<Setting>) {
        // Mirrors the color spinner: position p maps to settings[p - 1] and the stored value is an
        // id. Neither the save checks nor AddVehicle read selectedCategory.
        selectedCategory = ""
        val itemList = ArrayList<String?>()
        itemList.add("Select Eco category")
        for (i in 0 until settings.size) {
            itemList.add(settings[i].name)
        }

        val adapter = ArrayAdapter(this@AddBoatDetailsActivity, R.layout.spinner_item, itemList)
        spEcoCategory?.adapter = adapter

        spEcoCategory?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {

                if (position !=0){
                    selectedCategory = settings[position - 1].id!!.toString()
                }else selectedCategory = ""
            }


            override fun onNothingSelected(parent: AdapterView<*>) {
            }
        }


    }

    /**
     * Shared calendar that seeds the picker; the date-set listener moves it to the chosen day, so
     * reopening the dialog starts from the last choice.
     */
    var c = Calendar.getInstance()
    private fun showDatePicker() {
        val year = c.get(Calendar.YEAR)
        val month = c.get(Calendar.MONTH)
        val day = c.get(Calendar.DAY_OF_MONTH)
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        val currentTime = sdf.parse("$day-${month + 1}-$year").time


        val datePickerDialog = DatePickerDialog(
            this@AddBoatDetailsActivity,
            DatePickerDialog.OnDateSetListener { datePicker, i, i1, i2 ->
                search_ride_date = "$i-${i1 + 1}-$i2"
                // The listener receives the year, a zero-based month and the day: month index 2
                // with day 7 gives formatedDate Y-3-7 for sending and shows 7/3/Y in the field.
                formatedDate = "$i-${i1 + 1}-${i2.toString()}"
                tvExpiry!!.setText("$i2/${i1 + 1}/$i")

                c.set(i, i1, i2)

            },
            year,
            month,
            day
        )

        datePickerDialog.show()
    }
    @SuppressLint("SimpleDateFormat")
    fun getmilifromdate(datei: String): Long {
        val sdf = SimpleDateFormat("dd-MM-yyyy")
        var mDate: Date? = null
        try {
            mDate = sdf.parse(datei)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return if (mDate == null) {
            System.currentTimeMillis()

        } else {
            mDate.time
        }
    }

    @SuppressLint("SimpleDateFormat")
    fun getfromdate(datei: String): Date {
        var mDate: Date? = null
        val sdf = SimpleDateFormat("yyyy-MM-dd")

        try {
            mDate = sdf.parse(datei)

        } catch (e: Exception) {
            e.printStackTrace()
        }
        return mDate!!
    }

    /**
     * Asks for camera and storage permissions, then opens the crop screen with request code 203,
     * which onActivityResult checks for. imageClick must already be set, because the result
     * handler reads it to decide which photo to fill.
     */
    fun openImage() {
        val permissionlistener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {

                // The crop screen is started from a pre-draw listener on the vehicle image
                // container, so it opens on the next frame. The listener removes itself first, so
                // it fires once per grant.
                rlt_vehicle_image!!.viewTreeObserver
                    .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            rlt_vehicle_image!!.viewTreeObserver.removeOnPreDrawListener(this)
                            val w = rlt_vehicle_image!!.measuredWidth
                            val h = rlt_vehicle_image!!.measuredHeight
                            startActivityForResult(
                                CropImage.activity().getIntent(applicationContext),
                                203
                            )
                            Log.e("exeption", "CAMERA CHECK")

                            // Returning true lets that frame draw normally.
                            return true
                        }
                    })


            }

            override fun onPermissionDenied(deniedPermissions: List<String>) {


                commonFunction().toast(
                    applicationContext,
                    "Permission Denied"
                )

            }


        }
        TedPermission.with(this)
            .setPermissionListener(permissionlistener)
            .setDeniedMessage(
                """If you reject permission,you can not use this service

Please turn on permissions at [Setting] > [Permission]"""
            )
            .setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .check()
    }

    /**
     * Any exception in this handler, including one raised while resolving the file path, is caught
     * and printed, and both photo fields keep their earlier values.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // 203 is the request code openImage used, so results for other codes are ignored.
            if (requestCode == 203) {
                val result = CropImage.getActivityResult(data)

                // A cancelled crop leaves the photos unchanged.
                if (resultCode == Activity.RESULT_OK) {
                    val resultUri: Uri = result.uri
                    val picturePath = getRealPathFromURIPath(resultUri, this)

                    // The chosen file is applied from a pre-draw listener on the next frame, and
                    // imageClick decides which File field and preview receive it.
                    rlt_vehicle_image!!.viewTreeObserver
                        .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                            override fun onPreDraw(): Boolean {
                                if (imageClick == 1) {
                                    rlt_vehicle_image!!.viewTreeObserver.removeOnPreDrawListener(
                                        this
                                    )
                                    val h = rlt_vehicle_image!!.measuredHeight
                                    val w = rlt_vehicle_image!!.measuredWidth
                                    uploadPhoto1 = File(picturePath)
                                    Glide.with(applicationContext)
                                        .load(uploadPhoto1)
                                        .into(imv_car_image!!)
                                } else {
                                    rlt_insurance_image!!.viewTreeObserver.removeOnPreDrawListener(
                                        this
                                    )
                                    val h = rlt_vehicle_image!!.measuredHeight
                                    val w = rlt_vehicle_image!!.measuredWidth
                                    uploadPhoto2 = File(picturePath)
                                    Glide.with(applicationContext)
                                        .load(uploadPhoto2)
                                        .into(imv_insurance!!)
                                }
                                return true
                            }
                        })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //Get real file path from URI
    fun getRealPathFromURIPath(contentURI: Uri, activity: Activity): String? {
        val cursor = activity.contentResolver.query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.path
        } else {
            cursor.use {
                cursor.moveToFirst()
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(idx)
            }
        }
    }

    /**
     * Builds the multipart payload from the shared selection fields, the text fields and the two
     * photo files. It then calls UpdateBoat with code 106 in edit mode, or AddBoat with code 105
     * otherwise. Each photo list holds one part, or none if its file is null.
     */
    fun AddVehicle() {
        val filepart1 = ArrayList<MultipartBody.Part>()
        val filepart2 = ArrayList<MultipartBody.Part>()


        val addData = HashMap<String, RequestBody>()
        if (uploadPhoto1 != null) {
            // Both the form field and the file name are vehicle_img, so the server receives a
            // fixed name rather than the local file name.
            val fileReqBody1: RequestBody = RequestBody.create(MediaType.parse("image/*"), uploadPhoto1!!)

            // MultipartBody.Part is used to send also the actual file name
            val part1: MultipartBody.Part = MultipartBody.Part.createFormData(
                "vehicle_img",
                "vehicle_img",
                fileReqBody1
            )
            filepart1.add(part1)
        }
        if (uploadPhoto2 != null) {
            // The insurance photo follows the same pattern, with the name insurance_photo for both
            // field and file.
            val fileReqBody1: RequestBody = RequestBody.create(MediaType.parse("image/*"), uploadPhoto2!!)

            // MultipartBody.Part is used to send also the actual file name
            val part2: MultipartBody.Part = MultipartBody.Part.createFormData(
                "insurance_photo",
                "insurance_photo",
                fileReqBody1
            )
            filepart2.add(part2)
        }
        addData.put(
            "transportation_type_id",
            RequestBody.create(MediaType.parse("text/plain"), transportation_type_id)
        )
        addData.put(
            "make_id",
            RequestBody.create(MediaType.parse("text/plain"), selectedMakeType)
        )
        addData.put(
            "type",
            RequestBody.create(MediaType.parse("text/plain"), selectedVehicleType)
        )
        addData.put(
            "engine",
            RequestBody.create(MediaType.parse("text/plain"), selectedEngine)
        )
        addData.put(
            "vehicle_model_id",
            RequestBody.create(MediaType.parse("text/plain"), selectedVehicleModel)
        )
        addData.put(
            "vehicle_number",
            RequestBody.create(MediaType.parse("text/plain"), etCarNumber?.text.toString())
        )
        addData.put(
            "description",
            RequestBody.create(MediaType.parse("text/plain"), tvDescription?.text.toString())
        )
        addData.put(
            "registered_year",
            RequestBody.create(MediaType.parse("text/plain"), tvRegYear?.text.toString())
        )
        // The adapter's value is sent plus one, so a getSeatno of 2 goes out as 3.
        addData.put(
            "no_of_seats",
            RequestBody.create(MediaType.parse("text/plain"), noOfSeatAdapter?.getSeatno()!!.plus(1).toString())
        )



        // Only edits carry vehicle_id.
        if (intent.extras != null) {
            addData.put(
                "vehicle_id",
                RequestBody.create(MediaType.parse("text/plain"), vehicleData?.id.toString())
            )
        }
        // The checkbox maps to the text 1 when ticked and 0 otherwise.
        if (chk_default?.isChecked!!) {
            addData.put("default_status", RequestBody.create(MediaType.parse("text/plain"), "1"))
        } else addData.put("default_status", RequestBody.create(MediaType.parse("text/plain"), "0"))

        addData.put(
            "policy_no",
            RequestBody.create(MediaType.parse("text/plain"), tvPolicyNo!!.text.toString())
        )
        // The expiry field is required, and only the picker or the edit prefill fills it; both set
        // formatedDate. The format differs between the two paths, as described on the field.
        addData.put(
            "expiry_date",
            RequestBody.create(MediaType.parse("text/plain"), formatedDate.toString())
        )
        addData.put(
            "horse_power",
            RequestBody.create(MediaType.parse("text/plain"), tvHorsePwr!!.text.toString())
        )
        // Only the update path shows the progress dialog, and the reply handler for 106 dismisses
        // it.
        if (intent.extras != null) {
            showProgressDialog()
            ApiCall.getInstance(this, this)
                .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).UpdateBoat(addData, filepart1,filepart2), 106)
        } else {
            println("addData:" + Gson().toJson(addData.size))
            ApiCall.getInstance(this, this)
                .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).AddBoat(addData, filepart1,filepart2), 105)
        }


    }

    /**
     * Creates a non-cancelable dialog with a transparent window background and keeps it in dialog.
     * Each call replaces the reference, so dismissProgress reaches only the latest dialog.
     */
    fun showProgressDialog() {

        val builder = AlertDialog.Builder(this@AddBoatDetailsActivity)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()

    }

    /**
     * Throws if called before showProgressDialog has ever run, since dialog is still null then.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }


    /**
     * Downloads an image URL on a background thread and saves it as a JPEG file. It then hands the
     * file back on the main thread through ImageInterface.setImage, and identifyImage tells the
     * receiver which photo it is.
     */
    class someTask(
        var url: String,
        var applicationContext: Context,
        var imvCarImage: ImageView?,
        var ImageInterface: ImageInterface,
        var identifyImage: Int,
    ) : AsyncTask<Void?, Void?, String?>() {
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs on the
         * main thread after doInBackground returns.
         */
        var picFile: File? = null
        override fun doInBackground(vararg params: Void?): String? {
            // A failed connection, or a stream that does not decode, leaves picFile unset.
            try {
                val bitmapData: Bitmap = URL(url).openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                picFile = bitmapToFile(bitmapData)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The result travels through picFile rather than through this return value.
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(result: String?) {

            super.onPostExecute(result)
            if (ImageInterface != null && picFile != null) {
                // picFile is only null if doInBackground failed before assigning it, and in that
                // case no image is set.
                ImageInterface.setImage(picFile!!, identifyImage)
            }

        }

        /**
         * Writes the bitmap at JPEG quality 100 into the app's private Images directory under a
         * random UUID name, so one download never overwrites another's file. An IOException is
         * printed and the File is returned anyway, possibly empty or partly written.
         */
        private fun bitmapToFile(bitmap: Bitmap): File {
            // Get the context wrapper
            val wrapper = ContextWrapper(applicationContext)
            // Initialize a new file instance to save bitmap object
            var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
            file = File(file, "${UUID.randomUUID()}.jpg")
            try {
                // Compress the bitmap and save in jpg format
                val stream: OutputStream = FileOutputStream(file)
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            // Return the saved bitmap file

            return file
        }
    }

}
