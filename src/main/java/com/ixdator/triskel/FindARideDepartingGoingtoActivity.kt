/*
 * Shows a screen whose toolbar title reads "Departing from" or "Going to", depending on the
 * "titleFlag" intent extra, and hosts a FindARideDepatingGoingtoFragment in the frame container.
 * The back arrow behaves like the system back action. After onCreate has set the title, setTittle
 * lets callers restyle and replace it.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity

import com.ixdator.triskel.Fragments.FindARideDepatingGoingtoFragment

class FindARideDepartingGoingtoActivity : AppCompatActivity() {
    var tvTitle: TextView? = null
    var  frmlytPlaceAndMap: FrameLayout? = null

    var titleFlag: String? = null

     override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_find_aride_departing_goingto)

        val toolbar = findViewById<View>(R.id.toolbar) as View
        val imvBackArrow = findViewById<View>(R.id.imv_back_arrow) as ImageView

        titleFlag = intent.getStringExtra("titleFlag")

        tvTitle = findViewById(R.id.tv_toolbar_title)
        // A missing extra leaves titleFlag null, which compares unequal, so every value except
        // exactly "Departing" shows "Going to".
        if (titleFlag.equals("Departing")) {
            tvTitle?.text = "Departing from"
        } else {
            tvTitle?.text = "Going to"
        }

        replaceFragment(
            FindARideDepatingGoingtoFragment()
        )
        imvBackArrow.setOnClickListener {
            onBackPressed()
        }

        frmlytPlaceAndMap = findViewById(R.id.framlayout_places_and_map)


    }
    fun replaceFragment(fragment: FindARideDepatingGoingtoFragment){
        // replace removes whatever fragment the container already holds, and commit schedules the
        // change rather than applying it immediately.
        supportFragmentManager.beginTransaction().replace(R.id.framlayout_places_and_map,fragment).commit()

    }

    //set the title
    fun setTittle(tittle: String){
        // If this runs before onCreate assigns tvTitle, the safe calls make it do nothing;
        // otherwise the title is forced to one black line at 14.
        tvTitle?.setTextSize(14.0f);
        tvTitle?.setMaxLines(1);
        tvTitle?.setTextColor(Color.BLACK);
        tvTitle?.text=tittle
    }
}
