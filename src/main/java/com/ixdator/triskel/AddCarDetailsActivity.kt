/*
 * Lets the user add a new vehicle or edit an existing one through a form of dependent spinners,
 * text fields, a seat picker and a cropped photo, then uploads it all as one multipart request.
 * onCreate wires the views, picks add or edit mode from whether the launching intent has extras,
 * and starts the lookup requests. Every server reply comes back through handleResponse, keyed by a
 * request code from 100 to 106, which fills each spinner. Picking a make triggers the model
 * request. In edit mode each spinner preselects the stored vehicle's id, and a background task
 * downloads the existing photo so it can be sent again.
 */
package com.ixdator.triskel

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.database.Cursor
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
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.ApiClass.ApiInterface
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.noOfSeatAdapter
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
import com.ixdator.triskel.ModelClass.user_profile_Details.UserVehicleDetail
import com.google.gson.Gson
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.net.URL
import java.util.UUID

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * Receives API results through CallBackInterface and downloaded photos through ImageInterface,
 * where someTask hands its file back.
 */
class AddCarDetailsActivity : AppCompatActivity() ,CallBackInterface, ImageInterface{

    var spCarMake : Spinner?=null
    var spCarType : Spinner?=null
    var spCarModel : Spinner?=null
    var spCarColor : Spinner?=null
    var spEcoCategory : Spinner?=null
    var imv_back_arrow : ImageView?=null
    var btn_add_car_save : Button?=null
    var etCarNumber : EditText?=null
    var etRegisteredYear : EditText?=null
    var chk_default : CheckBox?=null
    var rlt_vehicle_image: RelativeLayout?=null
    var imv_car_image: ImageView?=null
    var tv_activity_title: TextView?=null
    /**
     * The photo file that AddVehicle uploads. It is set by the crop result or by the edit-mode
     * download, and save is refused while it is null.
     */
    var uploadPhoto1: File? = null
    /**
     * Last parsed lookup responses, one per request code 100 to 104.
     */
    var vehicleTypeList: VehicleTypeListModel? = null
    var VehicleMakeList: VehicleMakeListModel? = null
    var vehicleModelsListModel: VehicleModelsListModel? = null
    var vehicleColorListModel: VehicleColorListModel? = null
    var EcoCategoriesList: EcoCategoriesListModel? = null
    /**
     * Holds only the most recently built progress dialog. dismissProgress closes whichever one is
     * stored here.
     */
    var dialog: AlertDialog? = null
    /**
     * The selected* strings hold the chosen item's id as text. An empty string means the
     * placeholder row is selected, and the save button rejects that.
     */
    var selectedMakeType = ""
    var selectedVehicleType = ""
    /**
     * Read from shared preferences in onCreate. It must be set before getCarTypeList and
     * getCarMakeList parse it to an Int.
     */
    var transportation_type_id: String? =null
    /**
     * Non-null only in edit mode. Its ids drive spinner preselection, and its id is sent as
     * vehicle_id.
     */
    var vehicleData: UserVehicleDetail?=null
    var selectedVehicleModel = ""
    var selectedCategory = ""
    var make_id : Int?=null
    var selectedVehicleColor = ""
    var rcv_no_of_seats : RecyclerView?=null
    var noOfSeatAdapter : noOfSeatAdapter?=null
    /**
     * Raw shared-preference text. The Int form defaults to 1 when the preference is missing or
     * empty and is passed as the seat adapter's first argument.
     */
    var settingsCountSeat : String?=null
    var settingsCountSeatToInt : Int = 1

    /**
     * Called by someTask after the existing photo is downloaded in edit mode. It stores the file
     * so it is re-uploaded on save and shows it in the car image view. The type argument is not
     * used here.
     */
    override fun setImage(data: File, identifyImageType: Int) {

        uploadPhoto1 = data
        Glide.with(applicationContext).load(data).into(imv_car_image!!)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_car_details)

        spCarMake = findViewById(R.id.sp_car_make)
        spCarType = findViewById(R.id.sp_car_type)
        spCarModel = findViewById(R.id.sp_car_model)
        spCarColor = findViewById(R.id.sp_car_color)
        spEcoCategory = findViewById(R.id.sp_eco_category)
        etCarNumber = findViewById(R.id.et_car_number)
        etRegisteredYear = findViewById(R.id.et_registered_year)
        rlt_vehicle_image = findViewById(R.id.rlt_vehicle_image)
        imv_car_image = findViewById(R.id.imv_car_image)
        imv_back_arrow = findViewById(R.id.imv_back_arrow)
        tv_activity_title = findViewById(R.id.tv_activity_title)
        btn_add_car_save = findViewById(R.id.btn_add_car_save)
        chk_default = findViewById(R.id.chk_default)
        rcv_no_of_seats = findViewById(R.id.rcv_no_of_seats)

        // Horizontal list, so the seat choices scroll sideways.
        rcv_no_of_seats?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false))

        settingsCountSeat = commonFunction().getSharedPreferences(this, "settings_count_seat");

        // The text is parsed only when present and non-empty, so the default of 1 stays otherwise.
        // Non-numeric text makes toInt throw.
        if(settingsCountSeat != null && settingsCountSeat != ""){

            settingsCountSeatToInt =settingsCountSeat!!.toInt()
        }

        rlt_vehicle_image?.setOnClickListener {
            openImage()
        }
        imv_back_arrow?.setOnClickListener {
            onBackPressed()
        }
        // The checks run top to bottom and only the first failing one shows its toast. AddVehicle
        // is reached only when every field, a seat choice and a photo are present.
        btn_add_car_save?.setOnClickListener {

            when {
                selectedVehicleType == "" -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select vehicle type")
                }
                selectedMakeType == "" -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select vehicle make")
                }
                selectedVehicleModel == "" -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select vehicle model")
                }
                selectedVehicleColor == "" -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select vehicle color")
                }
                selectedCategory == "" -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select Eco category")
                }
                etCarNumber?.text?.length == 0 -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please enter car number")
                }
                etRegisteredYear?.text?.length == 0 -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please enter registered year")
                }
                // A negative seat index counts as no choice. The add-mode adapter is created with
                // -1, so the user must tap a seat first.
                noOfSeatAdapter?.getSeatno()!! < 0 -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select offering seats")
                }
                uploadPhoto1 == null -> {
                    commonFunction().toast(this@AddCarDetailsActivity,"Please select vehicle Image")
                }
                else ->{
                    AddVehicle()
                }
            }
        }


        // Any extras at all switch the screen to edit mode. The same test is repeated in the
        // spinner setters and in AddVehicle to decide preselection, vehicle_id and which endpoint
        // to call.
        if(intent.extras != null){

            // Assumes the caller put a UserVehicleDetail under "vehicleData". Any other content
            // makes the cast throw.
            vehicleData = intent.getSerializableExtra("vehicleData") as UserVehicleDetail
            etRegisteredYear?.setText(vehicleData?.registered_year)
            etCarNumber?.setText(vehicleData?.vehicle_number)

            // Only the text "0" leaves the box unchecked. Any other value, including a missing
            // one, which prints as "null", checks it.
            if(vehicleData?.defaultStatus.toString() == "0"){
                chk_default?.isChecked = false
            }
            else{
                chk_default?.isChecked = true
            }



            // Edit mode seeds the seat picker with the stored seat value and the "Edit" flag.
            noOfSeatAdapter = noOfSeatAdapter(settingsCountSeatToInt, this, vehicleData?.no_of_seats!!,"Edit")
            rcv_no_of_seats?.setAdapter(noOfSeatAdapter)

            // Downloads the stored image off the main thread. The result arrives later through
            // setImage.
            someTask(vehicleData?.image!!, applicationContext, imv_car_image, this).execute();

            tv_activity_title?.setText("Edit vehicle")
        }else{

            noOfSeatAdapter = noOfSeatAdapter(settingsCountSeatToInt, this, -1,"Add")
            rcv_no_of_seats?.setAdapter(noOfSeatAdapter)

            tv_activity_title?.setText("Add vehicle")
        }

        // Read before the four list requests below, since two of them parse this value to an Int.
        transportation_type_id = commonFunction().getSharedPreferences(this, "transportation_type_id");
        // Each call below tags its request with a code that handleResponse uses to cast and route
        // the reply. The type request also opens the progress dialog, and the eco-category reply
        // (104) closes it.
        getCarTypeList()
        getCarMakeList()
        getCarColorList()
        getEcoCategoryList()
        // Shows a model spinner with only its placeholder until a make is chosen and the model
        // list arrives.
        setVehicleModelTest()
    }

    /**
     * Request code 104. Its reply closes the progress dialog opened by getCarTypeList.
     */
    private fun getEcoCategoryList() {

        val apiCall: ApiCall? = ApiCall.getInstance(this,this)
        val apiInterface: ApiInterface? =  ApiCall.initApiCall(ApiCall.BaseUrl)
        apiCall?.callApi(apiInterface!!.get_list_eco_categories(),104)
    }

    private fun getCarColorList() {
        val apiCall: ApiCall? = ApiCall.getInstance(this,this)
        val apiInterface: ApiInterface? =  ApiCall.initApiCall(ApiCall.BaseUrl)
        apiCall?.callApi(apiInterface!!.get_vehicle_color_list(),103)
    }

    /**
     * Request code 102. It is sent each time a non-placeholder make is selected, filtered by that
     * make's id.
     */
    private fun getCarModelList() {

        Log.e("selectedMakeType",selectedMakeType)
        val apiCall: ApiCall? = ApiCall.getInstance(this,this)
        val apiInterface: ApiInterface? =  ApiCall.initApiCall(ApiCall.BaseUrl)
        apiCall?.callApi(apiInterface!!.get_vehicle_model_list(selectedMakeType!!),102)
    }

    /**
     * Request code 100. It opens the progress dialog before sending.
     */
    private fun getCarTypeList() {

        showProgressDialog()
        val apiCall: ApiCall? = ApiCall.getInstance(this,this)
        val apiInterface: ApiInterface? =  ApiCall.initApiCall(ApiCall.BaseUrl)
        apiCall?.callApi(apiInterface!!.get_vehicle_type_list(transportation_type_id!!.toInt()),100)
    }


    private fun getCarMakeList() {
        val apiCall: ApiCall? = ApiCall.getInstance(this,this)
        val apiInterface: ApiInterface? =  ApiCall.initApiCall(ApiCall.BaseUrl)
        apiCall?.callApi(apiInterface!!.get_vehicle_make_list(transportation_type_id!!.toInt()),101)
    }

    /**
     * Routes each reply by its request code. Codes 100 to 104 are cast to their list model and
     * fill a spinner only when success is 1. Codes 105 and 106 are read as JSON from the
     * response's string form, the server message is toasted, and the screen closes when success is
     * "1".
     */
    override fun <T : Any?> handleResponse(response: T, identifyResultType: Int) {


        if(identifyResultType == 100){

            vehicleTypeList = response as VehicleTypeListModel
            if (vehicleTypeList!!.success == 1) {
                setVehicleTypeListSpinner(vehicleTypeList!!.vehicleTypes!!)
            }
        }else if(identifyResultType == 101){

            VehicleMakeList = response as VehicleMakeListModel
            if (VehicleMakeList!!.success == 1) {
                setMakeListSpinner(VehicleMakeList!!.makes!!)
                println("tstvalue"+Gson().toJson(VehicleMakeList!!.makes))
            }
        }
        else if(identifyResultType == 102){

            vehicleModelsListModel = response as VehicleModelsListModel
            if (vehicleModelsListModel!!.success == 1) {
                setVehicleModelsListSpinner(vehicleModelsListModel!!.models!!)
            }
        }
        else if(identifyResultType == 103){

            vehicleColorListModel = response as VehicleColorListModel
            if (vehicleColorListModel!!.success == 1) {
                setVehicleColorListSpinner(vehicleColorListModel!!.vehicleColors!!)
            }
        }
        else if(identifyResultType == 104){
            dismissProgress()
            EcoCategoriesList = response as EcoCategoriesListModel
            if (EcoCategoriesList!!.success == 1) {
                setEcoCategoriesList(EcoCategoriesList!!.settings!!)
            }
        }
        else if(identifyResultType == 105){
            dismissProgress()
            // Add (105) and update (106) replies are handled the same way, differing only in which
            // request produced them.
            var jsonObject = JSONObject(response.toString())
            commonFunction().toast(this@AddCarDetailsActivity,jsonObject.getString("message"))
            if(jsonObject.getString("success").equals("1")){
                finish()
            }
        }
        else if(identifyResultType == 106){
            dismissProgress()
            var jsonObject = JSONObject(response.toString())
            commonFunction().toast(this@AddCarDetailsActivity,jsonObject.getString("message"))
            if(jsonObject.getString("success").equals("1")){
                finish()
            }
        }
    }

    /**
     * Each spinner setter follows the same pattern. A placeholder is put at position 0, list item
     * i sits at position i+1, and the selection is cleared before the new adapter is attached.
     */
    fun setMakeListSpinner(makes: List<Make>  ){
        // Clears the make choice so a rebuilt list cannot keep an id from the previous one.
        selectedMakeType=""
        var list: MutableList<String> = java.util.ArrayList()

        list.add("Select make")

        for (i in 0..makes.size-1){
            list.add(makes[i].name)
        }

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spCarMake?.adapter = spinnerAdapter
        spCarMake?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            // Position 0 is the placeholder, so pos-1 indexes the list. The id is turned into
            // whole-number text, for example 5 becomes "5", and the model request is then sent for
            // that make.
            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {
                if(pos!=0){
                    selectedMakeType = makes[pos - 1].id.toInt().toString()
                    getCarModelList()
                }
                else{
                    selectedMakeType = ""
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }

        // Preselects the stored make by comparing id texts. For ids [7, 9] and make_id 9,
        // setSelection(2) is called. A null make_id prints as "null" and matches nothing.
        if (intent.extras != null) {
            for(i in 0..makes.size-1){
                var vehicleTypea = makes[i].id.toInt().toString()
                var vehicleTypeb = vehicleData?.make_id.toString()
                if(vehicleTypea == vehicleTypeb){
                    spCarMake?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Same placeholder and offset pattern, for vehicle types. Choosing a type does not trigger any
     * other request.
     */
    fun setVehicleTypeListSpinner(vehicleTypes: List<VehicleType>  ){
        selectedVehicleType = ""
        var list: MutableList<String> = java.util.ArrayList()

        list.add("Select type")

        for (i in 0..vehicleTypes.size-1){
            list.add(vehicleTypes[i].name)
        }

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spCarType?.adapter = spinnerAdapter
        spCarType?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {
                if(pos!=0){
                    selectedVehicleType = vehicleTypes[pos - 1].id.toInt().toString()
                }
                else{
                    selectedVehicleType = ""
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }


        if (intent.extras != null) {
            for(i in 0..vehicleTypes.size-1){
                var vehicleTypea = vehicleTypes[i].id.toInt().toString()
                // A null vehicle_type_id becomes "null", so no row is preselected.
                var vehicleTypeb = vehicleData?.vehicle_type_id.toString()
                if(vehicleTypea == vehicleTypeb){
                    spCarType?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Fills the model spinner with only its placeholder and a listener that ignores selections.
     * selectedVehicleModel stays empty until setVehicleModelsListSpinner replaces the adapter.
     */
    fun setVehicleModelTest(){
        selectedVehicleModel=""
        var list: MutableList<String> = java.util.ArrayList()
        list.add("Select model")

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spCarModel?.adapter = spinnerAdapter
        spCarModel?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {

            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }


    }

    /**
     * Runs on each model reply, so changing the make rebuilds this list and clears any earlier
     * model choice.
     */
    fun setVehicleModelsListSpinner(vehicleModels: List<Model>  ){

        selectedVehicleModel=""
        var list: MutableList<String> = java.util.ArrayList()
        list.add("Select model")

        for (i in 0..vehicleModels.size-1){
            list.add(vehicleModels[i].name)
        }

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spCarModel?.adapter = spinnerAdapter
        spCarModel?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {
                if(pos!=0){

                    selectedVehicleModel = vehicleModels[pos - 1].id.toInt().toString()

                }
                else{
                    selectedVehicleModel = ""
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }

        // In edit mode this runs again after every model reply. The stored model is preselected
        // only when it appears in the list for the currently chosen make.
        if (intent.extras != null) {
            for(i in 0..vehicleModels.size-1){
                var vehicleTypea = vehicleModels[i].id.toInt().toString()
                var vehicleTypeb = vehicleData?.model_id.toString()
                if(vehicleTypea == vehicleTypeb){
                    spCarModel?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Same placeholder and offset pattern, for colours.
     */
    fun setVehicleColorListSpinner(vehicleColors: List<VehicleColor>  ){
        selectedVehicleColor=""
        var list: MutableList<String> = java.util.ArrayList()

        list.add("Select color")

        for (i in 0..vehicleColors.size-1){
            list.add(vehicleColors[i].name)
        }

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spCarColor?.adapter = spinnerAdapter
        spCarColor?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {
                if(pos!=0){
                    selectedVehicleColor = vehicleColors[pos - 1].id.toInt().toString()
                }
                else{
                    selectedVehicleColor = ""
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }

        if (intent.extras != null) {
            for(i in 0..vehicleColors.size-1){
                var vehicleTypea = vehicleColors[i].id.toInt().toString()
                var vehicleTypeb = vehicleData?.vehicle_color_id.toString()
                if(vehicleTypea == vehicleTypeb){
                    spCarColor?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Same placeholder and offset pattern, for eco categories. The chosen id is sent as
     * eco_category_id.
     */
    fun setEcoCategoriesList(settings: List<Setting>  ){
        selectedCategory=""
        var list: MutableList<String> = java.util.ArrayList()

        list.add("Select Eco category")

        for (i in 0..settings.size-1){
            list.add(settings[i].name)
        }

        var spinnerAdapter: ArrayAdapter<String> = ArrayAdapter<String>(this, R.layout.spinner_item, list)

        spEcoCategory?.adapter = spinnerAdapter
        spEcoCategory?.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {

            override fun onItemSelected(arg0: AdapterView<*>, p1: View, pos: Int, p3: Long) {
                if(pos!=0){
                    selectedCategory = settings[pos - 1].id.toInt().toString()
                }
                else{
                    selectedCategory = ""
                }
            }
            override fun onNothingSelected(arg0: AdapterView<*>) {

            }
        }

        if (intent.extras != null) {
            for(i in 0..settings.size-1){
                var vehicleTypea = settings[i].id.toInt().toString()
                var vehicleTypeb = vehicleData?.eco_category_id.toString()
                if(vehicleTypea == vehicleTypeb){
                    spEcoCategory?.setSelection(i + 1)
                }
            }
        }
    }

    /**
     * Asks for storage and camera permissions through TedPermission. Once granted, it waits for
     * the image container's next pre-draw pass before launching the crop screen with request code
     * 203, which onActivityResult listens for.
     */
    fun openImage() {
        TedPermission.with(this!!)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    rlt_vehicle_image!!.viewTreeObserver
                            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    // The listener removes itself first, so the crop screen is
                                    // launched only once per grant.
                                    rlt_vehicle_image!!.viewTreeObserver
                                            .removeOnPreDrawListener(this)
                                    val finalHeight: Int = rlt_vehicle_image!!.measuredHeight
                                    val finalWidth: Int = rlt_vehicle_image!!.measuredWidth

                                    val intent = CropImage.activity()
                                            .getIntent(applicationContext!!)
                                    startActivityForResult(intent, 203)

                                    Log.e("exeption", "CAMERA CHECK")
                                    return true
                                }
                            })
                }

                // On denial only a toast is shown, and no picker opens.
                override fun onPermissionDenied(deniedPermissions: List<String>) {
                    commonFunction().toast(applicationContext,"Permission Denied")
                }

            })
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE)
            .check()
    }

    /**
     * Handles only request code 203. Any other code, or a result other than RESULT_OK, leaves the
     * current photo unchanged. Exceptions are printed instead of thrown.
     */
    protected override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            if (requestCode == 203) {
                val result = CropImage.getActivityResult(data)
                if (resultCode == RESULT_OK) {
                    val resultUri: Uri = result.getUri()
                    // The path is resolved right away, while the file is assigned and displayed on
                    // the next pre-draw pass of the image container.
                    val finalvalue: String? = getRealPathFromURIPath(resultUri, this@AddCarDetailsActivity)
                    rlt_vehicle_image!!.viewTreeObserver
                            .addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                                override fun onPreDraw(): Boolean {
                                    rlt_vehicle_image!!.viewTreeObserver
                                            .removeOnPreDrawListener(this)
                                    val finalimageheight: Int = rlt_vehicle_image!!.measuredHeight
                                    val finalimagewidth: Int = rlt_vehicle_image!!.measuredWidth


                                    // Replaces any earlier photo, including one downloaded in edit
                                    // mode, so the cropped image is what gets uploaded.
                                    uploadPhoto1 = File(finalvalue)

                                    Glide.with(applicationContext).load(uploadPhoto1)
                                        .into(imv_car_image!!)


                                    return true
                                }
                            })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns a file path for a content or file URI. When the resolver gives no cursor, the URI's
     * own path is used. Otherwise the first row's MediaStore DATA column is read, and use closes
     * the cursor afterwards.
     */
    fun getRealPathFromURIPath(contentURI: Uri, activity: Activity): String? {
        val cursor: Cursor? = activity.getContentResolver().query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.getPath()
        } else {
            cursor.use {
                cursor.moveToFirst()
                val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(idx)
            }
        }
    }

    /**
     * Builds one multipart request. The photo goes in a "vehicle_img" part, and every other field
     * is a text/plain body keyed by its form name. The request goes to the update endpoint (106)
     * in edit mode and to the add endpoint (105) otherwise, and handleResponse receives the reply.
     */
    fun AddVehicle() {

        val files: ArrayList<MultipartBody.Part> = ArrayList<MultipartBody.Part>()

        var params = HashMap<String, RequestBody>()

        if (uploadPhoto1 != null) {
                // Always true when reached from the save button, since that button rejects a
                // missing photo.
                val requestFile: RequestBody = RequestBody.create(MediaType.parse("image/*"), uploadPhoto1!!)
                files.add(MultipartBody.Part.createFormData("vehicle_img", "vehicle_img", requestFile))

        }

        params.put("transportation_type_id", RequestBody.create(MediaType.parse("text/plain"), transportation_type_id))
        params.put("make_id", RequestBody.create(MediaType.parse("text/plain"), selectedMakeType))
        params.put("vehicle_type_id", RequestBody.create(MediaType.parse("text/plain"), selectedVehicleType))
        params.put("vehicle_color_id", RequestBody.create(MediaType.parse("text/plain"), selectedVehicleColor))
        params.put("vehicle_model_id", RequestBody.create(MediaType.parse("text/plain"), selectedVehicleModel))
        params.put("vehicle_number", RequestBody.create(MediaType.parse("text/plain"), etCarNumber?.text.toString()))
        params.put("registered_year", RequestBody.create(MediaType.parse("text/plain"), etRegisteredYear?.text.toString()))
        // The adapter's index is zero-based, so one is added. An index of 2 is sent as "3".
        params.put("no_of_seats", RequestBody.create(MediaType.parse("text/plain"), (noOfSeatAdapter?.getSeatno()!!+1).toString()))

        if (intent.extras != null) {

            // Sent only in edit mode, so the server can identify which vehicle to update.
            params.put("vehicle_id", RequestBody.create(MediaType.parse("text/plain"), vehicleData?.id.toString()))
        }

        // The checkbox state is sent as "1" or "0".
        if(chk_default?.isChecked!!){
            params.put("default_status", RequestBody.create(MediaType.parse("text/plain"), "1"))
        }
        else{
            params.put("default_status", RequestBody.create(MediaType.parse("text/plain"), "0"))
        }

        params.put("eco_category_id", RequestBody.create(MediaType.parse("text/plain"), selectedCategory))
        if(intent.extras != null){


            showProgressDialog()
            val apiCall: ApiCall? = ApiCall.getInstance(this, this)
            val apiInterface: ApiInterface? = ApiCall.initApiCall(ApiCall.BaseUrl)
            apiCall?.callApi(apiInterface!!.Updatevehicle(params, files), 106)

        }else{


            showProgressDialog()
            val apiCall: ApiCall? = ApiCall.getInstance(this, this)
            val apiInterface: ApiInterface? = ApiCall.initApiCall(ApiCall.BaseUrl)
            apiCall?.callApi(apiInterface!!.Addvehicle(params, files), 105)
        }

    }

    /**
     * Closes the progress dialog and shows the message text.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@AddCarDetailsActivity,errormessage)
    }

    /**
     * Closes the progress dialog and toasts the throwable's message. A null message makes the !!
     * throw.
     */
    override fun handleError(error: Throwable, identifyResultType: Int) {

        dismissProgress()
        commonFunction().toast(this@AddCarDetailsActivity, error.message!!)
    }

    /**
     * Builds a non-cancelable dialog with a transparent window background. Each call creates a new
     * dialog and overwrites the stored reference.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this@AddCarDetailsActivity)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Closes only the dialog from the latest showProgressDialog call. It throws if no dialog has
     * been shown yet.
     */
    fun dismissProgress(){
        dialog!!.dismiss()
    }


    /**
     * Downloads the edit-mode vehicle image in the background and saves it to a local JPEG. On the
     * main thread it then hands that file to the given ImageInterface.
     */
    class someTask(url: String, applicationContext: Context, imvCarImage: ImageView?, ii: ImageInterface) : AsyncTask<Void?, Void?, String?>() {
        var url: String = url
        var applicationContext: Context = applicationContext
        var imvCarImage: ImageView? = imvCarImage

        /**
         * Written by doInBackground and read by onPostExecute. It stays null when the download or
         * decode fails.
         */
        var picFile: File? = null
        var imageInterface: ImageInterface = ii
        override fun doInBackground(vararg p0: Void?): String? {
            val url = URL(url)
            try {
                // use closes the connection stream after decoding. If decodeStream returns null,
                // the non-null Bitmap assignment throws and is caught below, so picFile stays
                // null.
                val bmp: Bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
                picFile = bitmapToFile(bmp)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return null
        }

        override fun onPreExecute() {
            super.onPreExecute()
        }

        override fun onPostExecute(p0: String?) {
            super.onPostExecute(p0)

            // The callback fires only when a file was produced. The value 1 is passed as the image
            // type.
            if (imageInterface != null && picFile != null) {

                imageInterface!!.setImage(picFile!!, 1)
            }
        }

        private fun bitmapToFile(bitmap: Bitmap): File? {
            // Get the context wrapper
            val wrapper = ContextWrapper(applicationContext)

            // Initialize a new file instance to save bitmap object
            var file = wrapper.getDir("Images", Context.MODE_PRIVATE)
            // The random UUID name gives each download its own file in the app-private "Images"
            // directory, so repeated edits do not overwrite one another.
            file = File(file, "${UUID.randomUUID()}.jpg")

            try {
                // Compress the bitmap and save in jpg format
                val stream: OutputStream = FileOutputStream(file)
                // Quality 100 is the highest JPEG setting. If writing fails, the exception is
                // printed and the file object is still returned.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream)
                stream.flush()
                stream.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }

            return file
        }
    }
}
