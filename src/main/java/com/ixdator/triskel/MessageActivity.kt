/*
 * Shows a tabbed messages screen. It loads the saved profile image into a circular avatar and
 * attaches MessageTabPagerAdapter to a ViewPager linked to a TabLayout. It then colours the title,
 * close icon and tabs according to the saved transportation_type_id. onCreate must bind tvTitle
 * and close_profile before calling setProfile, which dereferences both with !!.
 */
package com.ixdator.triskel

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.MessageTabPagerAdapter
import com.google.android.material.tabs.TabLayout

class MessageActivity : AppCompatActivity() {

    var profile_image_url: String ?= null

    var transportationId: String ?= null



    var tabs: TabLayout? = null
    var viewPager: ViewPager? = null
    var container: LinearLayout? = null




    var profile_image: ImageView ?= null

    var tvTitle : TextView ?= null

    var close_profile: ImageView ?= null


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_message)

        // Reads the profile_image value that LoginActivity saved at sign-in.
        profile_image_url = commonFunction().getSharedPreferences(this, "profile_image")

        close_profile = findViewById(R.id.close_profile)
        profile_image = findViewById(R.id.img_profile_image)

        // The image is circle-cropped, and the !! requires img_profile_image to exist in this
        // layout.
        Glide.with(this)
            .load(profile_image_url)
            .apply(RequestOptions.circleCropTransform())
            .into(profile_image!!)

        // Bound before setProfile runs, since setProfile dereferences it with !!.
        tvTitle = findViewById(R.id.tv_title_message)
        close_profile?.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {

                finish()
            }

        })


        setProfile()
    }

    /**
     * Builds the tab pager and applies colours. When transportationId is null or "1", the title
     * and selected tab text use the green shades; any other value uses boat_blue_text and #3597EC.
     */
    fun setProfile() {

        transportationId = commonFunction().getSharedPreferences(this,"transportation_type_id")

        val adapter = MessageTabPagerAdapter(this, supportFragmentManager)
        container = findViewById(R.id.fragment_container);
        viewPager = findViewById(R.id.view_pager)
        viewPager!!.adapter = adapter;
        tabs = findViewById(R.id.tabs)
        // These default colours are set before the id check, and each branch below sets them
        // again.
        tabs!!.setTabTextColors(Color.parseColor("#8D8D8D"),Color.parseColor("#3BD391"))
        tabs!!.setupWithViewPager(viewPager)
        if(transportationId!= null) {
            if(transportationId!!.equals("1")) {
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                close_profile!!.setColorFilter(ContextCompat.getColor(this, R.color.green)
                )
                tabs!!.setTabTextColors(Color.parseColor("#8D8D8D"),Color.parseColor("#3BD391"))
                tabs!!.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.green));
            } else {
                tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                close_profile!!.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text)
                )
                tabs!!.setTabTextColors(Color.parseColor("#8D8D8D"),Color.parseColor("#3597EC"))
                tabs!!.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.boat_blue_text));
            }
        }else{

            tvTitle!!.setTextColor(ContextCompat.getColor(this, R.color.green))
            tabs!!.setTabTextColors(Color.parseColor("#8D8D8D"),Color.parseColor("#3BD391"))
            tabs!!.setSelectedTabIndicatorColor(ContextCompat.getColor(this, R.color.green));
        }

    }
}
