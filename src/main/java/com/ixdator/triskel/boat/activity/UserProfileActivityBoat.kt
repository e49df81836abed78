/*
 * Shows a user's profile screen and lets the user replace the profile picture, with every server
 * reply arriving through the CallBackInterface methods and routed by result code. onCreate wires
 * the buttons and calls callService; a reply with code 100 stores the model and setProfile fills
 * the header views and tab pager from it. Editing the picture goes from openImage through a
 * permission check to a crop screen (request code 203), then onActivityResult resolves the file
 * and updateProfileImage uploads it, replying with code 101. Each request first opens the progress
 * dialog that all three callbacks dismiss, so a request must show it before its reply can arrive.
 */
package com.ixdator.triskel.boat.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.LoginActivity
import com.ixdator.triskel.ModelClass.user_profile_Details.UserProfileModel
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.UserProfileTabPagerAdapterBoat
import com.google.android.material.tabs.TabLayout
import com.gun0912.tedpermission.PermissionListener
import com.gun0912.tedpermission.TedPermission
import com.onesignal.OneSignal
import com.theartofdev.edmodo.cropper.CropImage

import java.io.File

import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody

import org.json.JSONObject

class UserProfileActivityBoat : AppCompatActivity(), CallBackInterface {
    /**
     * Holds the dialog made by the latest showProgressDialog call; each call replaces it, and
     * dismissProgress acts only on whichever was stored last.
     */
    var dialog: AlertDialog? = null
    var viewPager: ViewPager? = null
    /**
     * Set only by a code 100 reply; setProfile leaves the header untouched while this is null.
     */
    var Response_Data: UserProfileModel? = null
    var tabs: TabLayout? = null
    var container: LinearLayout? = null
    var rbDriverRating: RatingBar? = null
    var tvDriverEchoPint: TextView? = null
    var img_edit: ImageView? = null
    var tv_name: TextView? = null
    var imvDriverProfileImage: ImageView? = null
    /**
     * Set to the cropped image file in onActivityResult just before updateProfileImage reads it.
     */
    var uploadPhoto1: File? = null
    var tvDriverEchoLevelPercentage: TextView? = null

    /**
     * The result code says which request replied: 100 comes from callService and carries a
     * UserProfileModel, 101 comes from updateProfileImage and is read through toString as JSON.
     */
    override fun <T : Any?> handleResponse(response: T, ResultCode: Int) {
        dismissProgress()
        if (ResultCode == 100) {
            val root = response as UserProfileModel
            Response_Data = root
            setProfile()
        }

        if (ResultCode == 101) {
            // Together with onActivityResult this keeps api_flag at "true" from the crop result
            // until the upload reply arrives.
            commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "api_flag", "false")
            val obj = JSONObject(response.toString())
            commonFunction().toast(this@UserProfileActivityBoat, obj.get("message").toString())
            // The returned image path is stored whether or not the upload succeeded.
            commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "profile_image", obj.get("profile_image").toString())
            // get returns Any, so this matches only a JSON integer: {"success":1} passes, while
            // {"success":"1"} is a String and does not.
            if (obj.get("success") == 1) {
                Glide.with(applicationContext).load(obj.get("profile_image")).apply(RequestOptions.circleCropTransform()).into(imvDriverProfileImage!!)
            }
        }
    }

    override fun handleError(error: Throwable, ResultCode: Int) {
        dismissProgress()
        commonFunction().toast(this@UserProfileActivityBoat, error.message!!)
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@UserProfileActivityBoat, errormessage)
    }

    /**
     * Only the three buttons are looked up here; the header views are found later in setProfile,
     * once profile data exists.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_user_profile_boat_layout)
        val btn_close: ImageView = findViewById(R.id.close_profile)
        val img_logout: ImageView = findViewById(R.id.img_logout)
        val btn_edit: ImageView = findViewById(R.id.img_edit)
        btn_close?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                finish()
            }
        })

        // Logging out removes the OneSignal user_id tag and blanks each stored session preference
        // to an empty string instead of removing the key.
        img_logout?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                (OneSignal.deleteTag(("user_id")))
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "token", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "step", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "transportation_type_id", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "phonenumber", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "CodeSent", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "ResendingToken", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "profile_name", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "eco_name", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "eco_level_percentage", "")
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "profile_image", "")
                // NO_HISTORY keeps the login screen out of the back stack once the user leaves it,
                // and finish removes this screen, so Back cannot return to the profile.
                val FBSignInActivity: Intent = Intent(this@UserProfileActivityBoat, LoginActivity::class.java)
                FBSignInActivity.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY)
                FBSignInActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                FBSignInActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                startActivity(FBSignInActivity)
                finish()
            }
        })

        // Both this button and the profile image (in setProfile) go through openImage.
        btn_edit?.setOnClickListener {
            openImage()
        }

        // The fetch runs on each creation, so a recreated activity loads the profile again.
        callService()
    }


    /**
     * Rebuilds the pager adapter from Response_Data on each call and links the tabs to it; the
     * name comes from the profile_name preference, not from the response.
     */
    fun setProfile() {
        if (Response_Data != null) {
            imvDriverProfileImage = findViewById(R.id.imv_driver_details_profile_image)
            tvDriverEchoPint = findViewById(R.id.tv_driver_echo_points)
            rbDriverRating = findViewById(R.id.rb_driver_rating_bar)
            tv_name = findViewById(R.id.tv_driver_details_name)
            tv_name?.text = commonFunction().getSharedPreferences(this@UserProfileActivityBoat, "profile_name")
            rbDriverRating!!.layoutParams = LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            )
            tvDriverEchoLevelPercentage = findViewById(R.id.tv_driver_echo_level_percentage)
            val adapter = UserProfileTabPagerAdapterBoat(this@UserProfileActivityBoat,
                    supportFragmentManager, Response_Data!!)
            container = findViewById(R.id.fragment_container)
            viewPager = findViewById<View>(R.id.view_pager) as ViewPager
            viewPager!!.adapter = adapter
            tabs = findViewById(R.id.tabs)
            tabs!!.setTabTextColors(
                    Color.parseColor("#8D8D8D"),
                    Color.parseColor("#3597EC"))
            tabs!!.setupWithViewPager(viewPager)
            // Rating is applied only when userDetails exists, and its rating must then be non-null
            // or the !! throws.
            if (Response_Data!!.userDetails != null) {
                if (rbDriverRating != null) {
                    rbDriverRating!!.rating =
                            Response_Data!!.userDetails!!.rating!!
                }
            }
            // Exactly 0f prints "0%" instead of Float's "0.0%": name Green with 0f gives
            // "Green(0%)", with 42.5f gives "Green(42.5%)"; a missing ecoLevelDetails fails this
            // check and the else branch prints "null(null%)".
            if (Response_Data?.ecoLevelDetails?.percentage == 0f) {
                if (tvDriverEchoLevelPercentage != null) {
                    tvDriverEchoLevelPercentage!!.setText(Response_Data?.ecoLevelDetails?.name.toString() + "(" + "0%" + ")")
                }
            } else {
                if (tvDriverEchoLevelPercentage != null) {
                    tvDriverEchoLevelPercentage?.text = Response_Data?.ecoLevelDetails?.name.toString() + "(" + Response_Data?.ecoLevelDetails?.percentage.toString() + "%" + ")"
                }
            }
            tvDriverEchoLevelPercentage!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))

            if (tvDriverEchoPint != null) {
                // A missing level prints as the text "null".
                tvDriverEchoPint?.text = Response_Data?.ecoLevelDetails?.level.toString()
            }
            tvDriverEchoPint!!.setBackgroundResource(R.drawable.capsule_button_shape)
            val progress_bar = findViewById<View>(R.id.progress_bar) as ProgressBar
            if(progress_bar!=null){
                // The percentage is truncated toward zero (42.9 becomes 42); unlike the text
                // above, a missing ecoLevelDetails or percentage throws here.
                progress_bar.progress = Response_Data?.ecoLevelDetails?.percentage?.toInt()!!
            }
            progress_bar.progressDrawable = ContextCompat.getDrawable(this, R.drawable.circular_progress_boat)
            // The image is circle-cropped, and im_default_image is shown when loading fails.
            Glide.with(this@UserProfileActivityBoat).load(Response_Data?.userDetails?.profileImage)
                .error(R.drawable.im_default_image)
                .apply(RequestOptions.circleCropTransform()).into(imvDriverProfileImage!!)
        }
        // Outside the null check: if no profile data has arrived yet, the image view is usually
        // still unset and no listener is attached.
        imvDriverProfileImage?.setOnClickListener {
            openImage()
        }
    }

    /**
     * Reply arrives in handleResponse with code 100.
     */
    fun callService() {
        showProgressDialog()
        ApiCall.getInstance(this@UserProfileActivityBoat, this@UserProfileActivityBoat)
                .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).User_profile_details_boat(), 100)
    }

    fun updateProfileImage() {
        var profile_pic: MultipartBody.Part? = null
        val list: ArrayList<MultipartBody.Part> = ArrayList()
        if (uploadPhoto1 != null) {
            profile_pic = MultipartBody.Part.createFormData("profile_image", "profile_image",
                    RequestBody.create(MediaType.parse("image/*"), uploadPhoto1!!))
            list.add(profile_pic)
        }
        showProgressDialog()
        ApiCall.getInstance(this@UserProfileActivityBoat, this@UserProfileActivityBoat)
                .callApi(ApiCall.initApiCall(ApiCall.BaseUrl).updateProfileImage(list), 101)
    }

    /**
     * Not cancelable, so the user cannot dismiss it with Back; the transparent window background
     * leaves only the layout's own drawing visible.
     */
    fun showProgressDialog() {
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Requires showProgressDialog to have run first, because a null dialog throws here.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * The granted branch looks up imvDriverProfileImage itself if setProfile has not run yet.
     */
    fun openImage() {
        // On grant, the crop screen is started at the image view's next pre-draw; request code 203
        // is the one onActivityResult checks for.
        val permissionlistener: PermissionListener = object : PermissionListener {
            override fun onPermissionGranted() {
                if (imvDriverProfileImage == null) {
                    imvDriverProfileImage = findViewById(R.id.imv_driver_details_profile_image)
                }
                imvDriverProfileImage!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                    override fun onPreDraw(): Boolean {
                        // Removing the listener first makes it fire once; returning true lets that
                        // frame draw.
                        imvDriverProfileImage!!.viewTreeObserver.removeOnPreDrawListener(this)
                        val finalWidth: Int = imvDriverProfileImage!!.measuredWidth
                        val finalHeight: Int = imvDriverProfileImage!!.measuredHeight
                        // The intent is built from the application context, but started from this
                        // activity, so the result comes back to onActivityResult.
                        CropImage.activity()
                                .getIntent(applicationContext!!).also {
                                    startActivityForResult(it, 203)
                                }
                        Log.e("exeption", "CAMERA CHECK")
                        return true
                    }
                })
            }

            override fun onPermissionDenied(deniedPermissions: List<String>) {
                commonFunction().toast(applicationContext, "Permission Denied")
            }
        }
        TedPermission.with(this@UserProfileActivityBoat)
                .setPermissionListener(permissionlistener)
                .setDeniedMessage("If you reject permission,you can not use this service\n\nPlease turn on permissions at [Setting] > [Permission]")
                .setPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE).check()
    }

    /**
     * The whole body sits in try, so an exception here is printed instead of ending the activity.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        try {
            super.onActivityResult(requestCode, resultCode, data)
            // api_flag becomes "true" for any 203 result, including a cancelled crop, because it
            // is set before resultCode is checked.
            if (requestCode == 203) {
                commonFunction().setSharedPreferences(this@UserProfileActivityBoat, "api_flag", "true")
                val result = CropImage.getActivityResult(data)
                if (resultCode == RESULT_OK) {
                    val resultUri = result.uri
                    var filePath: String?
                    filePath = getRealPathFromURIPath(resultUri, this@UserProfileActivityBoat)
                    // The upload waits for the image view's next pre-draw; the view is non-null
                    // here because openImage's granted branch looked it up before the crop
                    // started.
                    imvDriverProfileImage!!.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                        override fun onPreDraw(): Boolean {
                            imvDriverProfileImage!!.viewTreeObserver.removeOnPreDrawListener(this)
                            val finalHeight: Int = imvDriverProfileImage!!.measuredHeight
                            val finalWidth: Int = imvDriverProfileImage!!.measuredWidth
                            uploadPhoto1 = File(filePath)
                            updateProfileImage()
                            return true
                        }
                    })
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getRealPathFromURIPath(contentURI: Uri, activity: Activity): String? {
        val cursor = activity.contentResolver.query(contentURI, null, null, null, null)
        return if (cursor == null) {
            contentURI.path
        } else {
            cursor.use {
                cursor.moveToFirst()
                // getColumnIndex returns -1 when the provider has no DATA column.
                val idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA)
                cursor.getString(idx)
            }
        }
    }
}
