/*
 * Hosts DepartingFromGoingToFragment in a frame layout beneath a title chosen from the "titleFlag"
 * extra. It also asks for fine and coarse location through Dexter. Dexter's callbacks come back to
 * this activity, where they are empty. A permission result that reaches the activity makes the
 * hosted fragment fetch the device location.
 */
package com.ixdator.triskel

import android.Manifest
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Fragments.DepartingFromGoingToFragment
import com.karumi.dexter.Dexter
import com.karumi.dexter.MultiplePermissionsReport
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.multi.MultiplePermissionsListener

class DepartingFromActivity : AppCompatActivity(), MultiplePermissionsListener {

    var titleFlag: String? = null
    var frmlytPlaceAndMap: FrameLayout? = null
    var tvTitle: TextView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_departing_from)
        val email = findViewById<View>(R.id.btnEmail) as View
        val cancel = findViewById<ImageView>(R.id.imv_back_arrow)
        titleFlag = intent.getStringExtra("titleFlag")
        tvTitle = findViewById(R.id.tv_activity_title)
        // equals on a nullable String is false for null, so a missing extra, or any value other
        // than exactly "Departing", shows "Going to".
        if (titleFlag.equals("Departing")) {
            tvTitle?.text = "Departing from"
        } else {
            tvTitle?.text = "Going to"
        }
        replaceFragment(DepartingFromGoingToFragment())
        cancel.setOnClickListener {
            onBackPressed()
        }
        frmlytPlaceAndMap = findViewById(R.id.framlayout_places_and_map)

    }

    /**
     * The fragment transaction is committed in the same call as the permission check, without
     * waiting for its outcome, so the fragment appears whether or not permission is granted.
     */
    fun replaceFragment(fragment: DepartingFromGoingToFragment) {
        val permissions = listOf(
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
        Dexter.withActivity(this)
            .withPermissions(
                permissions
            ).withListener(this).check()
        supportFragmentManager
            .beginTransaction().replace(R.id.framlayout_places_and_map, fragment)
            .commit()

    }

    override fun onPermissionsChecked(report: MultiplePermissionsReport?) {

    }

    override fun onPermissionRationaleShouldBeShown(
        permissions: MutableList<PermissionRequest>?,
        token: PermissionToken?
    ) {

    }

    /**
     * Overwrites the title set in onCreate and restyles it to one black line at size 14 in the
     * default sp unit.
     */
    fun setTittle(tittle: String) {
        tvTitle?.setTextSize(14f)
        tvTitle?.maxLines = 1
        tvTitle?.setTextColor(Color.BLACK)
        tvTitle?.text = tittle
    }

    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        commonFunction().PrintLog("Permission Condition", "on")
        // first() takes the earliest attached DepartingFromGoingToFragment and throws if none is
        // attached; grantResults are not inspected.
        supportFragmentManager.fragments.filterIsInstance<DepartingFromGoingToFragment>().first().getDeviceLocation()
    }
}
