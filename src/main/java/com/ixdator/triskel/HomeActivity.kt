/*
 * Hosts the main screen: a navigation drawer, a top bar and a bottom menu whose three items swap
 * ride fragments into the fmlyt_replace_fragments container. The stored transportation_type_id
 * sets the theme, layout, icons and colors, and it chooses between the car and boat versions of
 * each fragment. onCreate wires the listeners and then reads the Intent's "flag" extra to pick the
 * first screen. Most drawer items, and a successful transport-type switch, finish this activity
 * and start a fresh HomeActivity with a new flag instead of swapping fragments in place. API
 * replies arrive in handleResponse and are told apart by request code: 100 for the type switch,
 * anything else parsed as counter JSON. onResume refreshes the drawer header from shared
 * preferences and asks for the counters again.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.fragment.app.Fragment

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Fragments.AboutsTabFragment
import com.ixdator.triskel.Fragments.FindARideFragment
import com.ixdator.triskel.Fragments.FindRideFragment
import com.ixdator.triskel.Fragments.NoRidesFragment
import com.ixdator.triskel.Fragments.OfferARideFragment
import com.ixdator.triskel.Fragments.YourRidesFragment
import com.ixdator.triskel.ModelClass.LoginModel.LoginModel
import com.ixdator.triskel.ModelClass.MyRequestModel
import com.ixdator.triskel.boat.activity.UserProfileActivityBoat
import com.ixdator.triskel.boat.fragments.FindARideFragmentBoat
import com.ixdator.triskel.boat.fragments.OfferARideFragmentBoat
import com.ixdator.triskel.boat.fragments.YourRidesFragmentBoat
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import com.google.gson.Gson
import com.onesignal.OneSignal

import org.json.JSONObject

/**
 * Implements the drawer item listener and CallBackInterface. Drawer taps therefore land in
 * onNavigationItemSelected, and ApiCall replies land in handleResponse and its two error hooks.
 */
class HomeActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener, CallBackInterface {

    lateinit var drawerLayout: DrawerLayout
    lateinit var navigationView: NavigationView
    var tvProfileName: TextView? = null
    var tvEchoLevel: TextView? = null
    var tvCoOffset: TextView? = null
    var imvUserProfileImage: ImageView? = null
    var tvTitle: TextView? = null
    /**
     * Unread-message badge on the top bar. It is hidden when the counter reply says "0"; otherwise
     * it shows that count.
     */
    var txt_message_count: TextView? = null
    var fmlytReplaceFragment: FrameLayout? = null
    var llytBottomMenuViews: LinearLayout? = null
    /**
     * view1, view2 and view3 are the underline bars under the find, your-rides and offer items. In
     * most branches the active item's bar gets green (car) or boat_blue_text (boat), and the other
     * two get ash.
     */
    var view1: View?= null
    var view2: View?= null
    var view3: View?= null
    /**
     * Set true when find or offer is chosen in the bottom menu, and false when your rides is
     * chosen.
     */
    var clickFlag: Boolean? = false
    /**
     * Transport switch button. Its label names the other mode: "Boat Share" while in car mode,
     * "Car Share" otherwise.
     */
    var btnTransportationTypeChange: Button? = null

    /**
     * Handed to the offer fragments. It is filled from the "myRequestModel" extra for flag 2. It
     * is replaced by a blank model when the offer item is chosen without an "isRequested" status.
     */
    var requestModel: MyRequestModel? = null
    var imvCloseButton: ImageView? = null
    /**
     * True only when the Intent's "frequestStatus" extra equals "isRequested". A missing extra
     * counts as false.
     */
    var bookStatus: Boolean? = null
    var imvMessage: ImageView? = null
    var fragmnetClcik: Int = 0
    var doubleBackToExitPressedOnce: Boolean = false
    var echoProgressBar: ProgressBar? = null
    var echo_point: TextView? = null
    /**
     * The drawer menu and the three items below are cached here, so the counter replies can
     * retitle them without looking them up again.
     */
    var menu: Menu?= null
    var your_rides: MenuItem?= null
    var request_a_ride: MenuItem?= null
    var message_menu: MenuItem?= null

    var bottomNavigationView: BottomNavigationView? = null


    var profileName: String? = null
    var co_offset: String? = null
    var echoLevelName: String? = null
    var profileImageUrl: String? = null
    /**
     * Raw stored transport id string. The theme, layout and drawer icons compare it as text
     * against "1" and "2".
     */
    var transportationId: String? = null
    var echoPercentage: Int? = 0
    /**
     * Parsed form of transportationId; it stays 0 when the stored id is empty. The values 0 and 1
     * pick the car fragments and icons, and any other value picks the boat ones.
     */
    var transportationIdToInt: Int? = 0

    // Boat mode: hide ride requests and use boat icons in the drawer.
    private fun hideItem() {
        // Needs the drawer menu to exist, so onCreate calls it after setContentView. For ids other
        // than "2", the drawer is left as inflated.
        if (transportationId == "2") {
            val nav_Menu: Menu = navigationView.menu
            val nav_request = nav_Menu.findItem(R.id.nav_request_ride)
            nav_request.isVisible = false
            nav_Menu.findItem(R.id.nav_offer_ride).setIcon(R.drawable.offer_a_ride_boat_new)
            nav_Menu.findItem(R.id.nav_your_rides).setIcon(R.drawable.your_ride_boat_new)
        }
    }
    /**
     * Order matters here. The theme style is applied before setContentView so the inflated views
     * pick it up. The bottom menu is inflated before any selectedItemId is set. The item listener
     * is registered before the flag handling, so selecting an item there also runs that listener.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        transportationId = commonFunction().getSharedPreferences(this, "transportation_type_id")
        // Requires a non-null stored id, since !! throws otherwise. An empty id falls to the white
        // action bar, the same as any id other than "2".
        if(transportationId!!.length != 0) {
            if (transportationId == "2") {
                theme.applyStyle(R.style.boatActionBar, true)
            } else {
                theme.applyStyle(R.style.whiteActionBar, true)
            }
        } else {
            theme.applyStyle(R.style.whiteActionBar, true)
        }

        // Only "1" gets the car drawer layout. Every other value, the empty string included,
        // inflates the boat layout.
        if (transportationId ==  "1") {
            setContentView(R.layout.fragment_navigation_drawer)
        } else {
            setContentView(R.layout.fragment_navigation_drawer_boat)
        }

        tvTitle = findViewById(R.id.tv_title_offset)
        txt_message_count = findViewById(R.id.txt_message_count)
        llytBottomMenuViews = findViewById(R.id.llyt_bottom_menu_views)
        view1 = findViewById(R.id.view1)
        view2 = findViewById(R.id.view2)
        view3 = findViewById(R.id.view3)

        // Both layouts must contain these ids, because the lateinit fields are later read without
        // checks.
        drawerLayout = findViewById(R.id.drawer_layout_holder)
        navigationView = findViewById(R.id.navigation_drawer_view)
        menu = navigationView.menu
        your_rides = menu?.findItem(R.id.nav_your_rides)
        request_a_ride = menu?.findItem(R.id.nav_request_ride)
        message_menu = menu?.findItem(R.id.nav_message)


        btnTransportationTypeChange = findViewById(R.id.btn_transportation_type_change)

        fmlytReplaceFragment = findViewById(R.id.fmlyt_replace_fragments)
        bottomNavigationView = findViewById(R.id.bottom_navigation_view)
        imvCloseButton = findViewById(R.id.imv_close)
        imvMessage = findViewById(R.id.imv_messages)

        imvMessage?.setOnClickListener { view -> // Go to message list screen.
            startActivity(Intent(this@HomeActivity, MessageActivity::class.java))
        }


        // Each selection resets the icon tints and underline colors for all three items and swaps
        // in a new fragment. The lambda's last expression, executePendingTransactions(), is its
        // Boolean result. That call returns true when the just-committed replace was still
        // pending, so the tapped item is shown as selected.
        bottomNavigationView?.setOnNavigationItemSelectedListener { item ->

            // Default fragment when no item matches.
            var fragment:Fragment = NoRidesFragment()

            // An id outside the three cases keeps NoRidesFragment, and that fragment is still
            // committed below.
            when(item.itemId) {
                R.id.bottom_menu_find_ride -> {

                    val bottomNavigationView1 = bottomNavigationView!!.menu
                    var filterIcon: Drawable
                    val find_ride = bottomNavigationView1.findItem(R.id.bottom_menu_find_ride)
                    val your_ride = bottomNavigationView1.findItem(R.id.bottom_menu_your_ride)
                    val offer_ride = bottomNavigationView1.findItem(R.id.bottom_menu_offer_ride)
                    clickFlag = true

                    view1?.setBackgroundResource(R.color.green)
                    view2?.setBackgroundResource(R.color.ash)
                    view3?.setBackgroundResource(R.color.ash)
                    // transportationIdToInt is read at tap time. It therefore reflects the parsing
                    // done later in onCreate, even though this listener is registered first.
                    if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                        find_ride.setIcon(R.drawable.ic_find_ride_green)
                        your_ride.setIcon(R.drawable.ic_your_rides_ash)
                        offer_ride.setIcon(R.drawable.ic_offer_ride_ash)

                        // The icon is fetched back from the item after setIcon, so the MULTIPLY
                        // tint lands on the new drawable. The active icon is multiplied with
                        // menugreen.
                        filterIcon = find_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.menugreen), PorterDuff.Mode.MULTIPLY)

                        fragment = FindARideFragment(this@HomeActivity)

                    } else {
                        find_ride.setIcon(R.drawable.ic_find_ride_white)
                        your_ride.setIcon(R.drawable.im_boat_60)
                        offer_ride.setIcon(R.drawable.boat_offer_ride_icon)
                        filterIcon = find_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.boat_blue_text), PorterDuff.Mode.MULTIPLY)
                        // Boat mode recolors view1 after it was set green above, so the boat
                        // underline ends up boat_blue_text.
                        view1?.setBackgroundResource(R.color.boat_blue_text)
                        fragment = FindARideFragmentBoat(this@HomeActivity)
                    }

                    // Shared by both branches: the two inactive icons are multiplied with gray
                    // after their new drawables were set.
                    filterIcon = your_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)

                    filterIcon = offer_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)
                }
                R.id.bottom_menu_your_ride -> {
                    val bottomNavigationView1 = bottomNavigationView!!.menu
                    var filterIcon: Drawable
                    val your_ride = bottomNavigationView1.findItem(R.id.bottom_menu_your_ride)
                    val find_ride = bottomNavigationView1.findItem(R.id.bottom_menu_find_ride)
                    val offer_ride = bottomNavigationView1.findItem(R.id.bottom_menu_offer_ride)

                    if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                        your_ride.setIcon(R.drawable.ic_your_rides_green)
                        find_ride.setIcon(R.drawable.ic_find_ride_ash)
                        offer_ride.setIcon(R.drawable.ic_offer_ride_ash)

                        filterIcon = your_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.menugreen), PorterDuff.Mode.MULTIPLY)
                        view1?.setBackgroundResource(R.color.ash)
                        view2?.setBackgroundResource(R.color.green)
                        view3?.setBackgroundResource(R.color.ash)
                        // The second constructor argument is 1 here and for flags 1 and 5. Flag 6
                        // passes 2.
                        fragment = YourRidesFragment(this@HomeActivity, 1)
                        clickFlag = false

                    } else {
                        your_ride.setIcon(R.drawable.im_boat_60)
                        find_ride.setIcon(R.drawable.ic_find_ride_ash)
                        offer_ride.setIcon(R.drawable.boat_offer_ride_icon)
                        filterIcon = your_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.boat_blue_text), PorterDuff.Mode.MULTIPLY)
                        view1?.setBackgroundResource(R.color.ash)
                        view2?.setBackgroundResource(R.color.boat_blue_text)
                        view3?.setBackgroundResource(R.color.ash)
                        fragment = YourRidesFragmentBoat(this@HomeActivity, 1)
                        clickFlag = false

                    }

                    filterIcon = find_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)

                    filterIcon = offer_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)

                    val menu: Menu = this@HomeActivity.navigationView.menu

                    if(transportationId ==  "2") {
                    }
                }
                R.id.bottom_menu_offer_ride -> {
                    val bottomNavigationView1 = bottomNavigationView!!.menu
                    var filterIcon: Drawable
                    val offer_ride = bottomNavigationView1.findItem(R.id.bottom_menu_offer_ride)
                    val find_ride = bottomNavigationView1.findItem(R.id.bottom_menu_find_ride)
                    val your_ride = bottomNavigationView1.findItem(R.id.bottom_menu_your_ride)
                    clickFlag = true
                    if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                        offer_ride.setIcon(R.drawable.ic_offer_ride_green)
                        find_ride.setIcon(R.drawable.ic_find_ride_ash_bottom)
                        your_ride.setIcon(R.drawable.ic_your_rides_ash)

                        filterIcon = offer_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.menugreen), PorterDuff.Mode.MULTIPLY)

                        // Without an "isRequested" status, requestModel is replaced by a blank
                        // model, which discards any model loaded from a flag 2 Intent. With that
                        // status, the existing requestModel is kept and must be non-null for the
                        // !! below.
                        if (getIntent()?.getStringExtra("frequestStatus") != null) {
                            if (getIntent()?.getStringExtra("frequestStatus") == "isRequested".trim().toString()) {
                                bookStatus = true
                            } else {
                                bookStatus = false
                                requestModel =
                                    MyRequestModel(0, 0, 0, ",", "", "", "", 0, 0, "", "", 0, 0, ",", "", 0)
                            }
                        } else {
                            bookStatus = false
                            requestModel = MyRequestModel(0, 0, 0, ",", "", "", "", 0, 0, "", "", 0, 0, ",", "", 0)
                        }
                        view1?.setBackgroundResource(R.color.ash)
                        view2?.setBackgroundResource(R.color.ash)
                        view3?.setBackgroundResource(R.color.green)
                        fragment = OfferARideFragment(this@HomeActivity, bookStatus!!, requestModel!!)


                    } else {
                        offer_ride.setIcon(R.drawable.boat_offer_ride_icon)
                        find_ride.setIcon(R.drawable.ic_find_ride_ash_bottom)
                        your_ride.setIcon(R.drawable.im_boat_60)

                        filterIcon = offer_ride.icon
                        filterIcon.setColorFilter(getResources().getColor(R.color.boat_blue_text), PorterDuff.Mode.MULTIPLY)

                        if (getIntent()?.getStringExtra("frequestStatus") != null) {
                            if (getIntent()?.getStringExtra("frequestStatus") == "isRequested".trim().toString()) {
                                bookStatus = true
                            } else {
                                bookStatus = false
                                requestModel =
                                    MyRequestModel(0, 0, 0, ",", "", "", "", 0, 0, "", "", 0, 0, ",", "", 0)
                            }
                        } else {
                            bookStatus = false
                            requestModel = MyRequestModel(0, 0, 0, ",", "", "", "", 0, 0, "", "", 0, 0, ",", "", 0)
                        }

                        view1?.setBackgroundResource(R.color.ash)
                        view2?.setBackgroundResource(R.color.ash)
                        view3?.setBackgroundResource(R.color.boat_blue_text)
                        fragment = OfferARideFragmentBoat(this@HomeActivity, bookStatus!!, requestModel!!)
                    }


                    filterIcon = find_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)

                    filterIcon = your_ride.icon
                    filterIcon.setColorFilter(getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY)
                }
            }

            // Every selection, including an unmatched id, commits a replace into the same
            // container. executePendingTransactions runs it now instead of on a later pass of the
            // main loop, so getCurrentFragment sees the new fragment right after the tap.
            val fragmentTransition = supportFragmentManager.beginTransaction()
            fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
            fragmentTransition.commit()
            supportFragmentManager.executePendingTransactions()

        }

        tvTitle?.text = "Your rides"
        val imvBackArrow: ImageView = findViewById(R.id.imv_back_arrow)
        imvMessage!!.visibility = View.VISIBLE

        // Drawer taps go to onNavigationItemSelected below.
        navigationView.setNavigationItemSelectedListener(this)

        // Header view 0 holds the profile block. Its views are looked up from this header, not
        // from the activity layout.
        val inviewProfile: View = navigationView.getHeaderView(0)

        val relativeLayout = inviewProfile.findViewById<RelativeLayout>(R.id.relative_layout_profile)

        // Header values come from shared preferences. onResume re-reads the name, CO2 value and
        // level name each time, but not the percentage.
        profileName = commonFunction().getSharedPreferences(this, "profile_name")
        co_offset = commonFunction().getSharedPreferences(this, "co_offset")
        echoLevelName = commonFunction().getSharedPreferences(this, "eco_name")
        profileImageUrl = commonFunction().getSharedPreferences(this, "profile_image")

        commonFunction().PrintLog("profileImageUrl", profileImageUrl.toString())

        // The level percentage is parsed only when the stored string is non-empty. It must then be
        // an integer string, because toInt throws on other text.
        if((commonFunction().getSharedPreferences(this, "eco_level_percentage") != "" || commonFunction().getSharedPreferences(this, "eco_level_percentage") != null)){
            if((commonFunction().getSharedPreferences(this, "eco_level_percentage") != "")){
                echoPercentage = (commonFunction().getSharedPreferences(this, "eco_level_percentage"))!!.toInt()
            }
        }

        tvProfileName = inviewProfile.findViewById(R.id.nav_header_profile_name)
        tvEchoLevel = inviewProfile.findViewById(R.id.nav_eco_level)
        tvCoOffset = inviewProfile.findViewById(R.id.nav_co2)
        imvUserProfileImage = inviewProfile.findViewById(R.id.imv_user_profile_image)
        echoProgressBar = inviewProfile.findViewById(R.id.circularProgressbarEchoLevel_user)
        echo_point = inviewProfile.findViewById(R.id.tv_ride_result_driver_echo_point)
        tvProfileName?.setText(profileName)
        // Example: with eco_name "Level 2" and eco_level_percentage "40", the header reads "Level
        // 2(40%)".
        tvEchoLevel?.setText(echoLevelName + "(" + echoPercentage + "%)")
        tvCoOffset?.setText(co_offset)

        // Requires a non-null id, and a numeric one when it is non-empty, since toInt throws on
        // other text. "1" gives the car look and the car bottom menu. Any other number, such as
        // "2", gives the boat look and boat menu. An empty id skips parsing, keeps
        // transportationIdToInt at 0 and inflates no bottom menu.
        if(transportationId?.length!! > 0) {
            transportationIdToInt = transportationId?.toInt()

            if(transportationIdToInt == 1) {
                tvEchoLevel!!.setVisibility(View.VISIBLE)
                btnTransportationTypeChange!!.setText("Boat Share")
                echo_point!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                btnTransportationTypeChange!!.setBackgroundResource(R.drawable.capsule_button_shape)
                btnTransportationTypeChange!!.setTextColor(ContextCompat.getColor(this, R.color.white))
                btnTransportationTypeChange!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_boat_white, 0, 0, 0);
                tvTitle!!.setTextColor(getResources().getColor(R.color.green))
                tvEchoLevel!!.setTextColor(ContextCompat.getColor(this, R.color.green))
                echoProgressBar!!.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.circular_progress));
                txt_message_count!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                // The bottom menu is inflated only here: after the listener is registered and
                // before the flag branches select items. The item lookups in the listener depend
                // on this menu being present.
                bottomNavigationView!!.inflateMenu(R.menu.bottom_navigation_menu);

            } else {
                tvEchoLevel!!.setVisibility(View.VISIBLE)
                txt_message_count!!.setBackgroundResource(R.drawable.capsule_button_shape)
                tvEchoLevel!!.setTextColor(ContextCompat.getColor(this, R.color.boat_blue_text))
                btnTransportationTypeChange!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                btnTransportationTypeChange!!.setTextColor(ContextCompat.getColor(this, R.color.white))
                echo_point!!.setBackgroundResource(R.drawable.capsule_button_shape)
                btnTransportationTypeChange!!.setText("Car Share")
                btnTransportationTypeChange!!.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_directions_car, 0, 0, 0);
                tvTitle!!.setTextColor(getResources().getColor(R.color.boat_blue_text))
                echoProgressBar!!.setProgressDrawable(ContextCompat.getDrawable(this,R.drawable.circular_progress_boat));
                bottomNavigationView!!.inflateMenu(R.menu.bottom_navigation_menu_boat)
            }
        } else {
            tvTitle!!.setTextColor(getResources().getColor(R.color.green))
            btnTransportationTypeChange!!.setText("Boat Share")
            txt_message_count!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
        }

        // Glide loads the stored URL into the header image and crops it to a circle. onResume
        // repeats this, so a changed picture shows when the screen returns.
        Glide.with(this)
            .load(profileImageUrl)
            .apply(RequestOptions.circleCropTransform())
            .into(imvUserProfileImage!!)

        if(echoProgressBar != null){
            echoProgressBar!!.progress = echoPercentage!!
        }

        // Runs once the layout exists. It reads transportationId directly rather than the parsed
        // int.
        hideItem()
        Log.e("progress_level",echoPercentage.toString())


        // Tapping the profile block only closes the drawer.
        relativeLayout.setOnClickListener(object: View.OnClickListener {
            override fun onClick(view: View?) {
                drawerLayout.closeDrawer(GravityCompat.START)
            }
        })

        // The "boat_option" preference is re-read on each tap, so the switch button's visibility
        // follows changes made while this screen stays open. Only "0" hides the button.
        imvBackArrow.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if( commonFunction().getSharedPreferences(this@HomeActivity, "boat_option") == "0"){
                    btnTransportationTypeChange?.visibility = View.GONE
                } else {
                    btnTransportationTypeChange?.visibility = View.VISIBLE
                }

                // Toggles the drawer: if any part of it is visible, even mid-slide, it is closed;
                // otherwise it opens.
                if (drawerLayout.isDrawerVisible(GravityCompat.START)){
                    drawerLayout.closeDrawer(GravityCompat.START)
                }
                else {
                    drawerLayout.openDrawer(GravityCompat.START)
                }
            }
        })

        // Asks the server to switch to the other type: a stored 1 sends 2, and any other number
        // sends 1. Request code 100 routes the reply to the first branch of handleResponse, which
        // saves the new id and restarts this activity. An empty id sends nothing, and non-numeric
        // text makes toInt throw.
        btnTransportationTypeChange?.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                if(transportationId?.length!! > 0) {
                    transportationIdToInt = transportationId?.toInt()
                    // Switch to the other transport type.
                    if(transportationIdToInt == 1) {

                        ApiCall.Companion!!.getInstance(this@HomeActivity, this@HomeActivity)!!.callApi(ApiCall.Companion!!.initApiCall(ApiCall.BaseUrl).update_transport_type(2), 100)


                    } else {

                        ApiCall.Companion!!.getInstance(this@HomeActivity, this@HomeActivity)!!.callApi(ApiCall.Companion!!.initApiCall(ApiCall.BaseUrl).update_transport_type(1), 100)
                        }


                }
            }

        })


        // Leaves the About view by replacing the whole task with a fresh HomeActivity on flag 0,
        // the find-a-ride screen. CLEAR_TASK with NEW_TASK drops the activities below it.
        imvCloseButton!!.setOnClickListener { v ->
            finish()
            val intent = Intent(this, HomeActivity::class.java)
            intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_NEW_TASK
            intent.putExtra("flag", 0)
            startActivity(intent)
        }

        // The "flag" extra selects the initial screen.
        if(getIntent().getIntExtra("flag",1) == 0) {
            // Each flag branch sets the underline colors, sets selectedItemId and then commits its
            // own fragment. Setting selectedItemId runs the bottom listener for that item, which
            // already commits a fragment, so the fragment committed right after is the one left on
            // screen. A flag value with no branch here, such as 4, commits nothing in this block.
            if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                view1?.setBackgroundResource(R.color.green)
                view2?.setBackgroundResource(R.color.ash)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_find_ride
                val fragment = FindARideFragment(this)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            } else {
                view1?.setBackgroundResource(R.color.boat_blue_text)
                view2?.setBackgroundResource(R.color.ash)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_find_ride
                val fragment = FindARideFragmentBoat(this)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            }

        } else if(getIntent().getIntExtra("flag",1) == 1) {
            // Flag 1 lands here, and so does a missing "flag" extra, because getIntExtra defaults
            // to 1.
            if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.green)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = YourRidesFragment(this, 1)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            } else {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.boat_blue_text)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = YourRidesFragmentBoat(this, 1)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()

            }

        }else if(getIntent().getIntExtra("flag",1) == 2) {
            if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                // Flag 2 reads requestModel from the "myRequestModel" extra when present.
                // Otherwise it relies on a value set earlier, because requestModel!! is read
                // below. Here the status extra only sets bookStatus.
                if (getIntent().getSerializableExtra("myRequestModel") != null) {
                    requestModel =
                        getIntent().getSerializableExtra("myRequestModel") as MyRequestModel
                }
                if (getIntent()?.getStringExtra("frequestStatus") != null) {
                    if (getIntent()?.getStringExtra("frequestStatus") == "isRequested".trim().toString()) {
                        bookStatus = true
                    } else {
                        bookStatus = false
                    }
                } else {
                    bookStatus = false
                }
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.ash)
                view3?.setBackgroundResource(R.color.green)
                // Selecting the offer item runs the listener first. Unless the status is
                // "isRequested", the listener swaps requestModel for a blank model, so the
                // fragment built on the next line receives that blank model rather than the
                // Intent's.
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_offer_ride
                val fragment = OfferARideFragment(this, bookStatus!!, requestModel!!)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            }
            else {
                if (getIntent().getSerializableExtra("myRequestModel") != null) {
                    requestModel =
                        getIntent().getSerializableExtra("myRequestModel") as MyRequestModel
                }
                if (getIntent()?.getStringExtra("frequestStatus") != null) {
                    if (getIntent()?.getStringExtra("frequestStatus") == "isRequested".trim().toString()) {
                        bookStatus = true
                    } else {
                        bookStatus = false
                    }
                } else {
                    bookStatus = false
                }

                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.ash)
                view3?.setBackgroundResource(R.color.green)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_offer_ride
                val fragment = OfferARideFragmentBoat(this, bookStatus!!, requestModel!!)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            }
        } else if(getIntent().getIntExtra("flag",1) == 3) {
            // Flag 3 shows the About tab full-screen. The bottom bar, underlines, message icon and
            // badge are hidden, and the close button is shown. Selecting your-rides first lets the
            // listener commit its fragment, and About then replaces it.
            llytBottomMenuViews!!.visibility = View.GONE
            bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
            val fragment = AboutsTabFragment(this)
            val fragmentTransition = supportFragmentManager.beginTransaction()
            fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
            fragmentTransition.commit()
            supportFragmentManager.executePendingTransactions()
            imvMessage!!.visibility = View.GONE
            txt_message_count!!.visibility = View.GONE
            imvCloseButton!!.visibility = View.VISIBLE
            bottomNavigationView!!.visibility = View.GONE

        } else if(getIntent().getIntExtra("flag",1) == 5) {
            // Flags 5 and 6 both open your rides. They differ only in the second constructor
            // argument: 1 for flag 5, 2 for flag 6.
            if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
            view1?.setBackgroundResource(R.color.ash)
            view2?.setBackgroundResource(R.color.green)
            view3?.setBackgroundResource(R.color.ash)
            bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
            val fragment = YourRidesFragment(this, 1)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            } else {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.green)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = YourRidesFragmentBoat(this, 1)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()

            }

        } else if(getIntent().getIntExtra("flag",1) == 6) {
            if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.green)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = YourRidesFragment(this, 2)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()
            } else {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.green)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = YourRidesFragmentBoat(this, 2)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()

            }

        } else if(getIntent().getIntExtra("flag",1) == 7) {
            // Flag 7 is sent by the drawer's find-a-ride item. Car mode shows FindRideFragment
            // under the your-rides item. Boat mode only selects the find item and leaves the
            // listener to commit FindARideFragmentBoat.
            if (transportationIdToInt == 0 || transportationIdToInt == 1) {
                view1?.setBackgroundResource(R.color.ash)
                view2?.setBackgroundResource(R.color.green)
                view3?.setBackgroundResource(R.color.ash)
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_your_ride
                val fragment = FindRideFragment(this, 1)
                val fragmentTransition = supportFragmentManager.beginTransaction()
                fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
                fragmentTransition.commit()
                supportFragmentManager.executePendingTransactions()

            } else {
                // Boat mode: the bottom menu's find-a-ride item places the boat search
                bottomNavigationView?.selectedItemId = R.id.bottom_menu_find_ride
            }
        }
    }

    /**
     * Items that change the main screen finish this activity and start a new HomeActivity with a
     * flag: 1 for your rides, 2 for offer, 7 for find, 3 for about. Other items open a separate
     * activity on top of this one. Returning true shows the tapped item as selected.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
            when(item.itemId) {
            R.id.nav_your_rides -> {
                finish()
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)
            }
            R.id.nav_offer_ride -> {
                finish()
                val intent = Intent(this,HomeActivity::class.java)
                intent.putExtra("flag", 2)
                startActivity(intent)
            }
            R.id.nav_find_ride -> {
                finish()
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("flag", 7)
                startActivity(intent)
            }
             // These visibility changes apply to the finishing instance. The new instance hides
             // the same views itself through flag 3.
             R.id.nav_about -> {
                 imvMessage!!.visibility = View.GONE
                 imvCloseButton!!.visibility = View.VISIBLE
                 bottomNavigationView!!.visibility = View.GONE

                finish()
                 val intent = Intent(this,HomeActivity::class.java)
                 intent.putExtra("flag",3)
                 startActivity(intent)
             }

            R.id.nav_history -> {
                startActivity(Intent(this, HistoryActivity::class.java))
            }
            // Logout removes the OneSignal user_id tag and overwrites each listed session key with
            // an empty string instead of removing it. With transportation_type_id emptied, the
            // next HomeActivity gets the white theme, the boat layout and no bottom menu until a
            // type is stored again.
            R.id.nav_logout -> {
                OneSignal.deleteTag("user_id");
                commonFunction().setSharedPreferences(this,"token", "");
                commonFunction().setSharedPreferences(this, "step", "");
                commonFunction().setSharedPreferences(this, "transportation_type_id", "");
                commonFunction().setSharedPreferences(this, "phonenumber", "");
                commonFunction().setSharedPreferences(this, "CodeSent", "");
                commonFunction().setSharedPreferences(this, "ResendingToken", "");
                commonFunction().setSharedPreferences(this, "profile_name", "");
                commonFunction().setSharedPreferences(this, "eco_name", "");
                commonFunction().setSharedPreferences(this, "eco_level_percentage", "");
                commonFunction().setSharedPreferences(this, "profile_image", "");
                commonFunction().setSharedPreferences(this, "mobile_number", "");
                finish();
                startActivity(Intent(this, LoginActivity::class.java))
            }
            R.id.nav_profile -> {
                // An id of 0 or 1 opens the car profile screen; any other id opens the boat one.
                if(transportationIdToInt == 0 || transportationIdToInt == 1 ) {
                    startActivity(Intent(this, UserProfileActivity::class.java))
                } else {
                    startActivity(Intent(this, UserProfileActivityBoat::class.java))
                }

            }

            R.id.nav_message -> {
                startActivity(Intent(this, MessageActivity::class.java))

            }
            R.id.nav_request_ride -> {
                startActivity(Intent(this, RequestRideActivity::class.java))

            }
            R.id.nav_rewards -> {
                val intent = Intent(this@HomeActivity, WebViewActivity::class.java)
                intent.putExtra("WebviewFlag", "rewardsWebview")
                startActivity(intent)

            }
        }

        // Runs for every item, including those that have just finished the activity.
        drawerLayout.closeDrawer(GravityCompat.START)
        return true
    }

    /**
     * Commits without executePendingTransactions, so unlike the other swaps the new fragment is
     * attached on a later pass of the main loop.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentTransition = supportFragmentManager.beginTransaction()
        fragmentTransition.replace(R.id.fmlyt_replace_fragments, fragment)
        fragmentTransition.commit()
    }

    /**
     * Returns the fragment currently in the shared container, or null before any commit.
     */
    fun getCurrentFragment(): Fragment? {
        return supportFragmentManager.findFragmentById(R.id.fmlyt_replace_fragments)
    }

    /**
     * Result code 100 is the reply to the transport-type switch and must be a LoginModel, or the
     * cast throws. Every other code is handled as counter JSON parsed from response.toString().
     */
    override fun <T> handleResponse(response: T, resultCode: Int) {
        Log.e("resultCodenew",resultCode.toString())
        if(resultCode == 100) {

            var responseString = response as LoginModel

            // A new default other than 1 gets the boat styling and a "Car Share" button; 1 gets
            // the car styling and "Boat Share". Either way the activity restarts on flag 1, so
            // these view changes last only until it finishes.
            if(responseString.getUser().default_transportation_type_id != 1) {
                btnTransportationTypeChange!!.setText("Car Share")
                btnTransportationTypeChange!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                echo_point!!.setBackgroundResource(R.drawable.capsule_button_shape)
                txt_message_count!!.setBackgroundResource(R.drawable.capsule_button_shape)
                tvEchoLevel!!.setVisibility(View.VISIBLE)
                finish()
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)

            } else {
                btnTransportationTypeChange!!.setText("Boat Share")
                btnTransportationTypeChange!!.setBackgroundResource(R.drawable.capsule_button_shape)
                txt_message_count!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                echo_point!!.setBackgroundResource(R.drawable.capsule_button_shape_green)
                tvEchoLevel!!.setVisibility(View.VISIBLE)
                finish()
                val intent = Intent(this, HomeActivity::class.java)
                intent.putExtra("flag", 1)
                startActivity(intent)

            }

            // The id is saved after finish and startActivity are called. startActivity only queues
            // the launch, and the new HomeActivity reads transportation_type_id in its onCreate,
            // so this stored value sets its theme, layout and menu.
            transportationId = response.getUser().default_transportation_type_id.toString()
            transportationIdToInt = response.getUser().default_transportation_type_id
            commonFunction().setSharedPreferences(this, "transportation_type_id", response.getUser().default_transportation_type_id.toString())

        } else {
            // When success is "1", the JSON must hold the keys counter, offered_ride_counter,
            // request_ride_counter, is_car and seats, because getString throws JSONException on a
            // missing key. Any other success value changes nothing here.
            val jsonObject = JSONObject(response.toString())
            if (jsonObject.getString("success") == "1") {

                val counter = jsonObject.getString("counter")
                val offer_ride_counter = jsonObject.getString("offered_ride_counter")
                val request_ride_counter = jsonObject.getString("request_ride_counter")
                val is_car = jsonObject.getString("is_car")
                val seats = jsonObject.getString("seats")


                commonFunction().PrintLog("your_rides_count_home", offer_ride_counter)
                // The offered-ride count, is_car and seats are cached in shared preferences under
                // the keys shown.
                commonFunction().setSharedPreferences(this, "offered_ride_counter_value", offer_ride_counter)
                commonFunction().setSharedPreferences(this, "is_car", is_car)
                commonFunction().setSharedPreferences(this, "seats", seats)



                // Example: counter "3" shows the badge "3" and titles the drawer item "Messages
                // (3)". "0" hides the badge and drops the count. Any other text, even an empty
                // string, is shown as received.
                if(counter == "0") {
                    txt_message_count?.visibility=View.GONE
                    message_menu?.setTitle("Messages")
                } else {
                    txt_message_count?.visibility=View.VISIBLE
                    txt_message_count?.setText(counter)
                    message_menu?.setTitle("Messages (${counter})")

                }

                // The same rule applies to the drawer's your-rides and request-a-ride titles; for
                // example, offered_ride_counter "2" gives "Your rides (2)".
                if(offer_ride_counter == "0") {
                    your_rides?.setTitle("Your rides")
                } else {
                    your_rides?.setTitle("Your rides (${offer_ride_counter})")
                }

                if(request_ride_counter == "0") {
                    request_a_ride?.setTitle("Request a ride")
                } else {
                    request_a_ride?.setTitle("Request a ride (${request_ride_counter})")

                }
            }
        }
    }
    /**
     * Errors and error messages from ApiCall are ignored here, so a failed counter request leaves
     * the previous badge and titles in place.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
    }

    override fun ErrorMessage(errormessage: String) {
    }

    /**
     * Back finishes the activity whether or not the drawer is open.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Runs after onCreate and each time the screen returns, so the header reflects profile changes
     * stored while away. The CO2 line gets a "CO2 Offset : " prefix here, which replaces the bare
     * value set in onCreate.
     */
    override fun onResume() {
        super.onResume()
        getUnreadMessageCount() // get call/message count change.
        Glide.with(this)
            .load(commonFunction().getSharedPreferences(this, "profile_image"))
            .apply(RequestOptions.circleCropTransform())
            .into(imvUserProfileImage!!)
        // get the updated data.
        profileName = commonFunction().getSharedPreferences(this, "profile_name")
        co_offset = commonFunction().getSharedPreferences(this, "co_offset")
        echoLevelName = commonFunction().getSharedPreferences(this, "eco_name")
        tvProfileName?.setText(profileName)
        tvEchoLevel?.setText(echoLevelName+"("+echoPercentage+"%)")
        tvCoOffset?.setText("CO2 Offset : $co_offset")

    }
    /**
     * Request code 112 is not 100, so the reply goes to the JSON branch of handleResponse.
     */
    fun getUnreadMessageCount() {
        ApiCall.Companion!!.getInstance(this, this)!!
            .callApi(
                ApiCall.Companion!!.initApiCall(ApiCall.BaseUrl)
                    .message_counter(), 112
            )

    }

    /**
     * Applies the same counter rules as handleResponse's JSON branch. Unlike that branch, it logs
     * the parsed object, does not cache is_car or seats, and hides the badge when success is not
     * "1". When success is "1", it needs the counter, offered_ride_counter and
     * request_ride_counter keys.
     */
    fun changeCounter(response: Any?) {
        val jsonObject = JSONObject(response.toString())
        System.out.println("responseCounter" + Gson().toJson(jsonObject))

        if (jsonObject.getString("success") == "1") {
            var counter = jsonObject.getString("counter")
            var offer_ride_counter = jsonObject.getString("offered_ride_counter")
            var request_ride_counter = jsonObject.getString("request_ride_counter")
            commonFunction().PrintLog("your_rides_count",offer_ride_counter)
            commonFunction().setSharedPreferences(this, "offered_ride_counter_value", offer_ride_counter)


            if(counter == "0") {
                txt_message_count?.visibility=View.GONE
                message_menu?.setTitle("Messages")
            } else {
                txt_message_count?.visibility=View.VISIBLE
                txt_message_count?.setText(counter)
                message_menu?.setTitle("Messages (${counter})")


            }


            if(offer_ride_counter == "0") {
                your_rides?.setTitle("Your rides")
            } else {
                your_rides?.setTitle("Your rides (${offer_ride_counter})")

            }

            if(request_ride_counter == "0") {
                request_a_ride?.setTitle("Request a ride")
            } else {
                request_a_ride?.setTitle("Request a ride (${request_ride_counter})")

            }
        } else{
            txt_message_count?.visibility=View.GONE
        }
    }

}
