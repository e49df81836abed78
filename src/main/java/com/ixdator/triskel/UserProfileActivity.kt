/*
 * Shows the signed-in user's profile and lets them change their photo. On create it requests the
 * profile with code 100, and handleResponse stores the model and calls setProfile to fill in the
 * views and tabs. Tapping the avatar or the edit icon, unless Yoti has verified the user, asks for
 * permissions, opens the cropper with code 203, and onActivityResult turns the cropped Uri into a
 * file that updateProfileImage uploads with code 101. Every request opens a modal progress dialog,
 * and handleResponse, handleError and ErrorMessage each close it. An RxBus subscription for
 * YotiSuccessEvent switches the badge, the button and the avatar, and onDestroy disposes it.
 */
package com.ixdator.triskel

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.UserProfileTabPagerAdapter
import com.ixdator.triskel.ModelClass.RxBus
import com.ixdator.triskel.ModelClass.YotiSuccessEvent
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.google.android.material.tabs.TabLayout
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.onesignal.OneSignal
import com.theartofdev.edmodo.cropper.CropImage
import com.yoti.mobile.android.sdk.YotiSDKButton
import com.yoti.mobile.android.sdk.exceptions.YotiSDKException

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import java.io.File
import java.util.ArrayList

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

/**
 * The activity is its own CallBackInterface, so ApiCall sends each result back here with the
 * request code that was passed to callApi.
 */
class UserProfileActivity : AppCompatActivity(),
    CallBackInterface {
    var tvDriverEchoPint: TextView? = null
    var tvDriverEchoLevelPercentage: TextView? = null
    var imvDriverProfileImage: ImageView? = null
    var tv_name: TextView? = null
    var container: LinearLayout? = null
    var tabs: TabLayout? = null
    var viewPager: ViewPager? = null
    /**
     * Holds the last model from request 100 and stays null until that response arrives; both edit
     * click handlers read its yoti_verified flag from here.
     */
    var Response_Data: UserProfileModel? = null
    var rbDriverRating: RatingBar? = null
    var img_edit: ImageView? = null
    var btnYotiSDKButton: YotiSDKButton? = null
    var imvYotiVerified: ImageView? = null

    override
    /**
     * Chooses what to do by request code: 100 carries a UserProfileModel, and 101 carries a value
     * whose toString must parse as JSON with "success" and "profile_image" keys.
     */
    fun <T> handleResponse(response: T, requestcode: Int) {
        // Runs before the code check, which closes the dialog that callService or
        // updateProfileImage opened.
        dismissProgress()
        if (requestcode == 100) {
            val model = response as UserProfileModel
            Response_Data = model
            // Saves the image URL under "profile_image" before setProfile binds the views.
            commonFunction().setSharedPreferences(
                this@UserProfileActivity,
                "profile_image",
                model.userDetails.profileImage
            );
            setProfile()
        }
        if (requestcode == 101){
            // Resets "api_flag" once the upload has an answer; onActivityResult sets it to "true"
            // when a crop result comes back.
            commonFunction().setSharedPreferences(
                this@UserProfileActivity,
                "api_flag",
                "false"
            );
            // This shadows the generic parameter: the upload reply is parsed again from its string
            // form.
            var response= JSONObject(response.toString())
            // The returned URL is stored before the success check, so it is saved even when
            // success is not 1.
            commonFunction().setSharedPreferences(this,"profile_image",response.get("profile_image").toString());
            // equals(1) compares the boxed value from get, so it matches only when the JSON held
            // an integer, as in {"success":1}, and not "1" or 1.0.
            if(response.get("success").equals(1)){
                Glide.with(applicationContext).load(response.get("profile_image"))
                    .apply(RequestOptions.circleCropTransform())
                    .into(imvDriverProfileImage!!);
            }
        }
    }


    /**
     * Shows the throwable's message as a toast after closing the dialog.
     */
    override fun handleError(throwable: Throwable, requestcode: Int) {
        dismissProgress()
        commonFunction().toast(this@UserProfileActivity, throwable.message!!)

    }

    override fun ErrorMessage(message: String) {
        dismissProgress()
        commonFunction().toast(this, message)

    }

    /**
     * Set to the cropped image file inside the pre-draw callback in onActivityResult, then read by
     * updateProfileImage.
     */
    var uploadPhoto1: File? = null
    /**
     * Holds the RxBus subscription made in onCreate.
     */
    private var yotiDisposable: Disposable? = null

    override fun onDestroy() {
        // Disposed before super so that Yoti events arriving after destruction no longer reach
        // these views.
        yotiDisposable?.dispose()
        super.onDestroy()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile)
        var img_close_profile: ImageView? = findViewById(R.id.close_profile)
        var img_logout: ImageView? = findViewById(R.id.img_logout);
        // This local shadows the img_edit property; only the local gets the click listener, and
        // the property stays null.
        var img_edit: ImageView? = findViewById(R.id.img_edit);
        btnYotiSDKButton = findViewById(R.id.yoti_button);
        imvYotiVerified = findViewById(R.id.imv_yoti_verified);
        img_close_profile?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                finish();

            }
        })

        // Logout removes the OneSignal "user_id" tag, writes an empty string to each stored
        // session key, then opens LoginActivity.
        img_logout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                OneSignal.deleteTag("user_id");
                commonFunction().setSharedPreferences(this@UserProfileActivity, "token", "");
                commonFunction().setSharedPreferences(this@UserProfileActivity, "step", "");
                commonFunction().setSharedPreferences(
                    this@UserProfileActivity,
                    "transportation_type_id",
                    ""
                );
                commonFunction().setSharedPreferences(this@UserProfileActivity, "phonenumber", "");
                commonFunction().setSharedPreferences(this@UserProfileActivity, "CodeSent", "");
                commonFunction().setSharedPreferences(
                    this@UserProfileActivity,
                    "ResendingToken",
                    ""
                );
                commonFunction().setSharedPreferences(
                    this@UserProfileActivity,
                    "profile_name",
                    ""
                );
                commonFunction().setSharedPreferences(this@UserProfileActivity, "eco_name", "");
                commonFunction().setSharedPreferences(
                    this@UserProfileActivity,
                    "eco_level_percentage",
                    ""
                );
                commonFunction().setSharedPreferences(this@UserProfileActivity, "profile_image", "");
                commonFunction().setSharedPreferences(this@UserProfileActivity, "mobile_number", "");

                // NO_HISTORY, CLEAR_TOP and NEW_TASK are set on the login intent, and finish()
                // then removes this screen.
                val intent: Intent = Intent(this@UserProfileActivity, LoginActivity::class.java);
                intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent)
                finish()
            }
        })

        img_edit?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Only a flag equal to 1 blocks editing; null or any other value goes on to
                // openImage.
                if (Response_Data?.userDetails?.yoti_verified != null && Response_Data?.userDetails?.yoti_verified == 1) {
                    commonFunction().toast(
                        this@UserProfileActivity,
                        "This field info is not editable as provided by Yoti"
                    )
                } else {
                    openImage();
                }
            }


        })
        // Opens the progress dialog and requests the profile; the result comes back to
        // handleResponse with code 100.
        callService()

        if(btnYotiSDKButton!=null) {
            // Both callbacks only make the Yoti button visible again.
            btnYotiSDKButton!!.setOnYotiButtonClickListener(object :
                YotiSDKButton.OnYotiButtonClickListener {
                override fun onStartScenario() {
                    if(btnYotiSDKButton!=null){
                        btnYotiSDKButton!!.setVisibility(View.VISIBLE);
                    }
                }

                override fun onStartScenarioError(yotiSDKException: YotiSDKException) {
                    if(btnYotiSDKButton!=null){
                        btnYotiSDKButton!!.setVisibility(View.VISIBLE);
                    }
                }
            })
        }
        // Empty or null event data means not verified, so the badge is hidden and the button
        // shown; otherwise the data is used as the new image URL.
        yotiDisposable = RxBus.listen(YotiSuccessEvent::class.java)
            .subscribe(object : Consumer<YotiSuccessEvent> {
                override fun accept(response: YotiSuccessEvent) {
                    if(response.data.isNullOrEmpty()){
                        if(imvYotiVerified!=null){
                            imvYotiVerified!!.setVisibility(View.GONE)
                        }
                        if(btnYotiSDKButton!=null){
                            btnYotiSDKButton!!.setVisibility(View.VISIBLE)
                        }
                    }else{
                        if(imvYotiVerified!=null){
                            imvYotiVerified!!.setVisibility(View.VISIBLE)
                        }
                        if(btnYotiSDKButton!=null){
                            btnYotiSDKButton!!.setVisibility(View.GONE)
                        }
                        // Uses the same "profile_image" key that the responses to requests 100 and
                        // 101 write.
                        commonFunction().setSharedPreferences(this@UserProfileActivity,"profile_image",response.data);
                        // The avatar view is only looked up in setProfile or openImage, so an
                        // event that arrives before either has run skips the image load.
                        if(imvDriverProfileImage!=null){
                            Glide.with(applicationContext).load(response.data)
                                .apply(RequestOptions.circleCropTransform())
                                .into(imvDriverProfileImage!!);
                        }
                    }
                }

            })


    }

    /**
     * Binds Response_Data to the views; it is called from handleResponse once request 100
     * succeeds.
     */
    fun setProfile() {
        if (Response_Data != null) {
            // The profile views are looked up only once data arrives. Until then
            // imvDriverProfileImage may be null, which is why the click listener below is guarded.
            imvDriverProfileImage = findViewById(R.id.imv_driver_details_profile_image)
            tvDriverEchoPint = findViewById(R.id.tv_driver_echo_points)
            rbDriverRating = findViewById(R.id.rb_driver_rating_bar)
            tv_name = findViewById(R.id.tv_name)
            if (tv_name != null) {
                // The name shown comes from the "profile_name" preference, not from the model.
                tv_name?.setText(
                    commonFunction().getSharedPreferences(
                        this@UserProfileActivity,
                        "profile_name"
                    )
                )
            }
            // Replaces the rating bar's layout params with wrap_content in both directions.
            rbDriverRating!!.setLayoutParams(LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            ))


            tvDriverEchoLevelPercentage = findViewById(R.id.tv_driver_echo_level_percentage)

            // The pager adapter gets the whole model, and the tabs are then tied to the pager so
            // that each page has a tab.
            var adapter =
                UserProfileTabPagerAdapter(this, supportFragmentManager, Response_Data!!)
            container = findViewById(R.id.fragment_container)
            viewPager = findViewById<View>(R.id.view_pager) as ViewPager
            viewPager!!.setAdapter(adapter)
            tabs = findViewById(R.id.tabs)
            tabs!!.setTabTextColors(Color.parseColor("#8D8D8D"), Color.parseColor("#3BD391"));
            tabs!!.setupWithViewPager(viewPager);


            rbDriverRating?.setRating(Response_Data?.rating!!.toFloat());
            // A zero percentage shows a literal "0%"; otherwise Float.toString is used, so name
            // "Green" with 45f becomes "Green(45.0%)".
            if (Response_Data?.ecoLevelDetails?.percentage == 0f) {
                tvDriverEchoLevelPercentage?.setText(Response_Data?.ecoLevelDetails?.name.toString() + "(" + "0%" + ")");
            } else {
                tvDriverEchoLevelPercentage?.setText(Response_Data?.ecoLevelDetails?.name.toString() + "(" + Response_Data?.ecoLevelDetails?.percentage.toString() + "%" + ")");
            }
            tvDriverEchoPint?.setText(Response_Data?.ecoLevelDetails?.level.toString());
            var cpdpEcoLevels: ProgressBar? = findViewById<View>(R.id.pb_rider_echo_level) as ProgressBar;
            if (cpdpEcoLevels != null) {
                // toInt drops the fraction, so a percentage of 45.7 fills the bar to 45.
                cpdpEcoLevels.setProgress(Response_Data?.ecoLevelDetails?.percentage!!.toInt());
            }
            var imageUrl = Response_Data?.userDetails?.profileImage

            // Glide shows im_default_image if the profile image fails to load, and crops the image
            // to a circle.
            Glide.with(this).load(imageUrl)
                .error(R.drawable.im_default_image)
                .apply(RequestOptions.circleCropTransform())
                .into(imvDriverProfileImage!!);
        }
        // This sits outside the data check, so the listener is attached whenever the avatar view
        // has been found.
        if(imvDriverProfileImage!=null){
            imvDriverProfileImage!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    if (Response_Data?.userDetails?.yoti_verified != null && Response_Data?.userDetails?.yoti_verified == 1) {
                        commonFunction().toast(
                            this@UserProfileActivity,
                            "This field info is not editable as provided by Yoti"
                        )
                    } else {
                        openImage();
                    }
                }

            })
        }
    }


    // For call a Api
    fun callService() {
        // Request code 100 sends the result to the first branch of handleResponse.
        showProgressDialog()
        ApiCall.getInstance(this, this)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .User_profile_details(), 100
            )
    }

    /**
     * Builds a list of multipart parts; when uploadPhoto1 is null the list is empty, but the
     * request is still sent.
     */
    fun updateProfileImage() {
        var parts = ArrayList<MultipartBody.Part>();
        if (uploadPhoto1 != null) {
            var profileImage =
                MultipartBody.Part.createFormData(
                    "profile_image",
                    "profile_image",
                    RequestBody.create(MediaType.parse("image/*"), uploadPhoto1!!)
                );
            parts.add(profileImage);
        }
        showProgressDialog()
        ApiCall.getInstance(this, this)
            .callApi(
                ApiCall.initApiCall(ApiCall.BaseUrl)
                    .updateProfileImage(parts), 101
            )
    }

    /**
     * Each showProgressDialog call replaces this reference with a new dialog, so dismissProgress
     * closes only the most recent one.
     */
    var dialog: AlertDialog? = null
    fun showProgressDialog() {

        var builder = AlertDialog.Builder(this);
        // The dialog cannot be cancelled, so only dismissProgress can close it.
        builder.setCancelable(false);
        builder.setView(R.layout.progres_dialog_layout);
//           create the alert dialog and show it
        dialog = builder.create()
        // A transparent window background means only the custom layout is visible.
        dialog!!.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss();
    }


    /**
     * Asks for storage and camera permissions through TedPermission; when they are granted, it
     * waits for the avatar's next pre-draw pass and then launches the cropper.
     */
    fun openImage() {
        TedPermission.with(this)
            .setPermissionListener(object : PermissionListener {
                override fun onPermissionGranted() {
                    if (imvDriverProfileImage == null) {
                        // The view is looked up here when setProfile has not run yet.
                        imvDriverProfileImage = findViewById(R.id.imv_driver_details_profile_image)
                    }
                    imvDriverProfileImage!!.getViewTreeObserver().addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            // The listener removes itself on the first pass, so the cropper opens
                            // once for each grant.
                            imvDriverProfileImage!!.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                            val finalHeight = imvDriverProfileImage!!.getMeasuredHeight();
                            val finalWidth = imvDriverProfileImage!!.getMeasuredWidth();
                            val gcropImage = CropImage.activity()
                                .getIntent(applicationContext);
                            // 203 is the request code that onActivityResult checks for the crop
                            // result.
                            startActivityForResult(gcropImage, 203)
                            Log.e("exeption", "CAMERA CHECK");
                            return true;
                        }
                    })
                }

                override fun onPermissionDenied(deniedPermissions: List<String>) {
                    commonFunction().toast(applicationContext, "Permission Denied");
                }
            })
            .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
            .setPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
            )
            .check();
    }


    /**
     * Handles the crop result inside a try block, so any exception here is printed and not thrown.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {

            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 203) {
                // The flag is set for every result with code 203, including a cancelled crop,
                // because this runs before the resultCode check.
                commonFunction().setSharedPreferences(
                    this,
                    "api_flag",
                    "true"
                );
                val result = CropImage.getActivityResult(data);
                if (resultCode == Activity.RESULT_OK) {

                    val resultUri = result.getUri();
                    var picturePath: String? = ""
                    // Turns the cropped content Uri into a file path through
                    // getRealPathFromURIPath.
                    picturePath = getRealPathFromURIPath(resultUri, this)
                    // The upload waits for the avatar's next pre-draw pass; if the view is null,
                    // the exception is caught below.
                    imvDriverProfileImage!!.getViewTreeObserver().addOnPreDrawListener(object :
                        ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            imvDriverProfileImage!!.getViewTreeObserver()
                                .removeOnPreDrawListener(this);
                            val finalHeight = imvDriverProfileImage!!.getMeasuredHeight();
                            val finalWidth = imvDriverProfileImage!!.getMeasuredWidth();
                            uploadPhoto1 = File(picturePath!!)
                            updateProfileImage()
                            return true;
                        }

                    });


                }
            }
        } catch (ex: Exception) {
            ex.printStackTrace();
        }
    }

    fun getRealPathFromURIPath(contentURI: Uri, activity: Activity): String? {
        val cursor: Cursor? = activity.contentResolver.query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.path
        } else {
            cursor.use {
                cursor.moveToFirst()
                val idx: Int = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(idx)
            }
        }
    }


}
