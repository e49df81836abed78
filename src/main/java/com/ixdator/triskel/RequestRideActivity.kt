/*
 * Hosts RequestsTabFragment in fmlyt_container and passes it this activity and the showTabData int
 * extra. It sets the header title. The back arrow, the close icon and the back key each simply
 * finish the activity. titleText is a plain holder read through getTitleText.
 */
package com.ixdator.triskel

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment

import com.ixdator.triskel.Fragments.RequestsTabFragment

class RequestRideActivity : AppCompatActivity() {
    /**
     * Written only through setTitle below and read only through getTitleText.
     */
    private var titleText: String? = null

    fun getTitleText(): String? {
        return titleText
    }

    /**
     * The String? parameter makes this an overload rather than Activity.setTitle(CharSequence), so
     * it only stores the value and does not change the window title.
     */
    fun setTitle(title: String?) {
        titleText = title
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_request_ride_layout)
        // Defaults to 0 when the intent has no "showTabData" extra.
        val showTabData=intent.getIntExtra("showTabData",0)
        // Rebuilt from saved state, the activity keeps the fragments the manager restored.
        if (savedInstanceState == null) setFragment(RequestsTabFragment(this,showTabData))
        var title=findViewById<TextView>(R.id.tv_activity_title)
        if (title != null) {
            title.setText(R.string.menu_request_ride) }
        var imvClose=findViewById<ImageView>(R.id.imv_back_arrow)
        if (imvClose != null) {
            imvClose.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }
        var imvmessage=findViewById<ImageView>(R.id.imv_message)
        // The message icon is reused as a close icon.
        imvmessage.setImageResource(R.drawable.ic_close_green)
        imvmessage.visibility= View.VISIBLE
        if (imvmessage != null) {
            imvmessage.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    finish()
                }
            })
        }

    }

    private fun setFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        // replace removes any fragment already in the container before adding the new one.
        fragmentTransaction.replace(R.id.fmlyt_container, fragment)
        fragmentTransaction.commit()
    }
    /**
     * Calls finish instead of super, so the back key closes the activity the same way both header
     * icons do.
     */
    override fun onBackPressed() {
        finish()
    }

}
