/*
 * Runs a booking wizard for one ride. The standard flow is pickup, seats and cost; when the caller
 * passes commuter_status 1, the flow is pickup, seats, commuter days and cost. Each press of the
 * next button raises onClcikStepCount, and onNextStepData recolors that step's indicator and
 * stacks its fragment on the back stack. The back arrow and system back lower the counter and let
 * slideChange recolor the indicator from the back stack size before popping, so the counter and
 * the stack size must stay in step. At the last step, the ride, pickup and cost JSON stored in
 * shared preferences are rebuilt with Gson and sent as a create_order request. handleResponse
 * routes replies by request code: 100 opens the payment web view, 101 starts a Braintree drop-in,
 * and 102 reports the payment whose nonce onActivityResult forwarded.
 */
package com.ixdator.triskel

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.braintreepayments.api.dropin.DropInRequest
import com.braintreepayments.api.dropin.DropInResult
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Fragments.ConfirmBookingCommuterFragment
import com.ixdator.triskel.Fragments.ConfirmBookingPickupkFragment
import com.ixdator.triskel.Fragments.ConfirmBookingSeatNumberFragment
import com.ixdator.triskel.Fragments.ConfrimBookingCostFragment
import com.ixdator.triskel.ModelClass.BookingPickupLocations
import com.ixdator.triskel.ModelClass.BookingRideDetails
import com.ixdator.triskel.ModelClass.CommuterDetailArray
import com.ixdator.triskel.ModelClass.ConfirmBookingCostModel
import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride
import com.google.gson.Gson
import com.kofigyan.stateprogressbar.StateProgressBar
import org.json.JSONObject

/**
 * Passed to ApiCall.getInstance as the callback. handleResponse tells requests apart by the
 * numeric code given to callApi: 100 for the order, 101 for the client token and 102 for the
 * payment nonce.
 */
class ConfirmBookingActivity : AppCompatActivity(), CallBackInterface {
    var ConfirmBookingCostModelData: ConfirmBookingCostModel? = null
    var myRide: Ride? = null
    var viewPager: ViewPager? = null
    var llytTabs: LinearLayout? = null
    var llytCommuterTabs: LinearLayout? = null
    var llytTabHead: LinearLayout? = null
    var llytCommuterTabHeads: LinearLayout? = null
    var container: LinearLayout? = null
    /**
     * Index of the current wizard step. Standard flow: 0 pickup, 1 seats, 2 cost, 3 send. Commuter
     * flow: 0 pickup, 1 seats, 2 commuter days, 3 cost, 4 send. The next listener raises it before
     * calling onNextStepData, so that method sees the step being entered. Step 1 lowers it again
     * when no pickup is selected.
     */
    var onClcikStepCount: Int = 0
    var dialog: AlertDialog? = null
    var stateProgressBar: StateProgressBar? = null
    /**
     * Labels handed to stateProgressBar in setProfile. Their order matches the three steps of the
     * standard flow.
     */
    var descriptionData: Array<String> = arrayOf("Pick Up", "Seats", "Cost")
    /**
     * Filled from the commuter-days fragment at commuter step 3. Its size becomes commuter_count.
     */
    var checkedCommuter: ArrayList<CommuterDetailArray> = ArrayList()
    /**
     * Gate for leaving pickup: step 1 advances only when this equals true, so both null and false
     * block it. dataFetchingStatus writes it, and entering step 2 (cost or commuter days) sets it
     * to true. No line in this class sets it back to false.
     */
    var dataSelectionStatus: Boolean? = false
    /**
     * A value of 1 selects the commuter flow. Any other value selects the standard flow, including
     * the default 0 when the extra is absent.
     */
    var commuter_status: Int? = null
    /**
     * Number of checked commuter days, passed to the cost fragment. It stays null in the standard
     * flow, so that flow hands null to ConfrimBookingCostFragment.
     */
    var commuter_count: Int? = null

    /**
     * Reads the flow choice first, because setProfile and onClcick both branch on commuter_status.
     * It then binds myRide before setProfile dereferences it with !!.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_confirm_booking)
        llytTabs = findViewById(R.id.llyt_tabs)
        llytCommuterTabs = findViewById(R.id.llyt_commuter_tabs)
        llytTabHead = findViewById(R.id.llyt_tabs_head)
        llytCommuterTabHeads = findViewById(R.id.llyt_commuter_tabs_heads)
        commuter_status = intent.getIntExtra("commuter_status", 0)
        // Only one of the two tab rows and its heading row is visible. The commuter row carries a
        // fourth indicator, for commuter days.
        if (commuter_status == 1) {
            llytCommuterTabs?.visibility = View.VISIBLE
            llytCommuterTabHeads?.visibility = View.VISIBLE
            llytTabs?.visibility = View.GONE
            llytTabHead?.visibility = View.GONE
        } else {
            llytCommuterTabs?.visibility = View.GONE
            llytCommuterTabHeads?.visibility = View.GONE
            llytTabs?.visibility = View.VISIBLE
            llytTabHead?.visibility = View.VISIBLE
        }
        // The ride handed over under driver_profile_data. setProfile reads its profile image and
        // eco percentage from here.
        myRide = intent.getSerializableExtra("driver_profile_data") as Ride
        setProfile()
        onClcick()

    }

    /**
     * Prepares the first screen: the button label, the progress bar labels, a green pickup heading
     * in whichever tab row is visible, the driver's photo and eco score, and then the pickup
     * fragment. That fragment is the first back stack entry, so step 0 sits on a stack of one.
     * Every size that slideChange tests builds on this baseline.
     */
    fun setProfile() {
        val next = findViewById<Button>(R.id.booking_next)
        next.setText("next")
        stateProgressBar = findViewById<StateProgressBar>(R.id.state_progress_bar)
        stateProgressBar?.setStateDescriptionData(descriptionData)
        if (commuter_status != 1) {

            findViewById<TextView>(R.id.pickupText).setTextColor(resources.getColor(R.color.green))
        } else {
            findViewById<TextView>(R.id.pickupText1).setTextColor(resources.getColor(R.color.green))

        }
        // Glide loads the profile image asynchronously and crops it to a circle before placing it
        // in booking_profile_image.
        Glide.with(this)
            .load(myRide!!.getUserProfileImage())
            .apply(RequestOptions.circleCropTransform())
            .into(findViewById(R.id.booking_profile_image))
        val progressBar = findViewById<ProgressBar>(R.id.circularProgressbar)
        // The eco percentage is converted to a Float and then truncated to an Int, so 72.9 shows
        // as 72 rather than 73.
        progressBar.setProgress((myRide!!.getEcoPercentage().toFloat().toInt()) as Int)
        val serviceDriverName = findViewById<TextView>(R.id.tv_driver_name_title)
        serviceDriverName.setText("Confirm your booking")
        // Added through replaceFragment, so pickup becomes back stack entry one.
        replaceFragment(ConfirmBookingPickupkFragment())

    }

    /**
     * Records the pickup-selection flag that step 1 of either flow checks before adding the seats
     * fragment. The println only traces the new value.
     */
    fun dataFetchingStatus(value: Boolean) {
        dataSelectionStatus = value
        println("bookingData1:" + dataSelectionStatus)
    }

    /**
     * Wires the next button, the back arrow and the close icon. The next listener is chosen once
     * from commuter_status, so the flow cannot switch while the activity is alive.
     */
    fun onClcick() {
        // The commuter flow has one extra step (commuter days) before the cost step
        if (commuter_status != 1) {
            findViewById<Button>(R.id.booking_next).setOnClickListener {
                Log.e("onClcikStepCountw", onClcikStepCount.toString())
                // Below the last step, the counter rises before onNextStepData runs. At step 3 it
                // stays where it is, so every further press re-runs the send step and issues
                // another create_order request. Example: at step 2 a press makes the counter 3,
                // and onNextStepData sends the order because the label reads Book.
                if (onClcikStepCount != 3) {
                    onClcikStepCount++
                    onNextStepData()
                } else {
                    onNextStepData()
                }
            }
        } else {
            findViewById<Button>(R.id.booking_next).setOnClickListener {
                Log.e("onClcikStepCountw", onClcikStepCount.toString())
                // Same pattern as the standard listener, with 4 as the ceiling that is re-run on
                // each press.
                if (onClcikStepCount != 4) {
                    onClcikStepCount++
                    onNextStepData()
                } else {
                    onNextStepData()
                }
            }
        }

        findViewById<ImageView>(R.id.booking_back_arrow).setOnClickListener {
            // At step 0 there is nothing to go back to, so the screen closes. Example in the
            // standard flow at step 3: the counter drops to 1, slideChange(3) highlights seats,
            // and the pop removes the cost fragment to reveal seats.
            if (onClcikStepCount != 0) {
                // The send step pushes no fragment, so leaving it also steps back past the cost index.
                onClcikStepCount -= if (onClcikStepCount == (if (commuter_status == 1) 4 else 3)) 2 else 1
                println("BackStackEntryCount:" + supportFragmentManager.getBackStackEntryCount())
                // The size is read before popBackStack is called, so slideChange always receives
                // one more than the number of fragments that will remain. Its cases are keyed on
                // that pre-pop size.
                slideChange(supportFragmentManager.getBackStackEntryCount())
                if (supportFragmentManager.getBackStackEntryCount() > 0) {
                    supportFragmentManager.popBackStack()
                }
            } else {
                finish()
            }
        }
        // Leaves the wizard from any step without going through the step-back logic.
        findViewById<ImageView>(R.id.close_profile).setOnClickListener {
            finish()
        }
    }

    /**
     * Recolors the step indicator for the step the user is returning to. The argument is the back
     * stack size before the pop. In the standard flow, 3 leads to seats and 2 leads to pickup. In
     * the commuter flow, 4 leads to commuter days, 3 to seats and 2 to pickup. Any other size
     * leaves the indicator untouched. Throughout, finished steps show tick_round, the current step
     * shows icon_active and later steps show ico_ride_start.
     */
    fun slideChange(backStackEntryCount: Int) {
        if (commuter_status != 1) {
            // Standard flow, back from cost or from the send step: seats becomes current, pickup
            // is ticked and cost is pending.
            if (backStackEntryCount == 3) {
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                // Resetting the label matters: the send step fires only while the label reads
                // Book, and only the cost step sets it to Book again. The padding values are raw
                // pixels, not dp.
                findViewById<Button>(R.id.booking_next).setPadding(160, 0, 160, 0)
                findViewById<View>(R.id.viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<View>(R.id.viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.costsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
            } else if (backStackEntryCount == 2) {
                // Standard flow, back from seats: pickup becomes current, both connectors turn
                // gray and both later steps are pending.
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<Button>(R.id.booking_next).setPadding(160, 0, 160, 0)
                findViewById<View>(R.id.viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<View>(R.id.viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
            }
        } else {
            // Commuter flow, back from cost or from the send step: commuter days becomes current,
            // pickup and seats are ticked and cost is pending.
            if (backStackEntryCount == 4) {
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<Button>(R.id.booking_next).setPadding(160, 0, 160, 0)
                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<View>(R.id.commuter_viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
            } else if (backStackEntryCount == 3) {
                // Commuter flow, back from commuter days: seats becomes current, pickup is ticked
                // and the last two steps are pending.
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<Button>(R.id.booking_next).setPadding(160, 0, 160, 0)
                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<View>(R.id.commuter_viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
            } else if (backStackEntryCount == 2) {
                // Commuter flow, back from seats: pickup becomes current and every later step is
                // pending.
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<Button>(R.id.booking_next).setPadding(160, 0, 160, 0)
                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<View>(R.id.commuter_viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
            }
        }

    }

    /**
     * Uses add rather than replace, so earlier step fragments stay in the container beneath the
     * new one. Each call adds exactly one back stack entry, which is the one-entry-per-step count
     * the back handlers rely on. popBackStack then removes the top fragment and reveals the
     * previous step.
     */
    private fun replaceFragment(fragment: Fragment) {
        val fragmentManager = supportFragmentManager
        val transaction = fragmentManager.beginTransaction()
        transaction.add(R.id.fragment_container_booking, fragment)
        transaction.addToBackStack(null)
        // commit schedules the transaction, so the new fragment and the larger back stack size
        // appear after this call returns, not during it.
        transaction.commit()
    }

    /**
     * Does the work for the step that onClcikStepCount now names. For most steps it recolors the
     * indicator and adds that step's fragment. At the final step it instead reads the stored
     * booking data and sends the order. The standard and commuter branches use separate view ids
     * because each flow has its own tab row.
     */
    fun onNextStepData() {
        println("clickStatus:" + onClcikStepCount)
        if (commuter_status != 1) {
            // Step 0 rebuilds the pickup screen and adds a fresh pickup fragment on top of the
            // stack.
            if (onClcikStepCount == 0) {
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<View>(R.id.viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<View>(R.id.viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                replaceFragment(ConfirmBookingPickupkFragment())
            } else if (onClcikStepCount == 1) {
                // Leaving pickup requires a selection. Otherwise the counter that the next
                // listener just raised is undone, the user stays at step 0 with the same fragment,
                // and a toast asks for a location.
                if (dataSelectionStatus == true) {
                    val next = findViewById<Button>(R.id.booking_next)
                    next.setText("next")
                    findViewById<View>(R.id.viewCount1).setBackgroundColor(
                        resources.getColor(
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.pickupText).setTextColor(
                        resources.getColor(
                            R.color.light_gray
                        )
                    )
                    findViewById<TextView>(R.id.seatsText).setTextColor(
                        resources.getColor(
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.costsText).setTextColor(
                        resources.getColor(
                            R.color.light_gray
                        )
                    )
                    findViewById<ImageView>(R.id.imageCount1).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.tick_round
                        )
                    )
                    findViewById<ImageView>(R.id.imageCount2).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_active
                        )
                    )
                    findViewById<ImageView>(R.id.imageCount3).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ico_ride_start
                        )
                    )
                    replaceFragment(ConfirmBookingSeatNumberFragment())
                } else {
                    onClcikStepCount--
                    commonFunction().toast(this, "Please select a location")
                }
            } else if (onClcikStepCount == 2) {
                // Entering cost sets the pickup flag to true. A later pass back through step 1
                // therefore advances without a new selection unless dataFetchingStatus reports
                // false.
                dataSelectionStatus = true
                val next = findViewById<Button>(R.id.booking_next)
                // The Book label also serves as the signal that the send step checks before
                // calling the API.
                next.setText("Book")
                val svParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                svParams.setMargins(40, 0, 40, 0)
                svParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                // Full-width params, centered in the parent with 40-pixel side margins, replace
                // the button's current params. RelativeLayout params take effect only when the
                // button's parent is a RelativeLayout.
                findViewById<Button>(R.id.booking_next).layoutParams = svParams
                findViewById<TextView>(R.id.costsText).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.pickupText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<View>(R.id.viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<View>(R.id.viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<ImageView>(R.id.imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                // In this flow commuter_count has never been assigned, so the cost fragment
                // receives null.
                replaceFragment(ConfrimBookingCostFragment(commuter_count))
            } else if (onClcikStepCount == 3) {
                // The send step runs only while the label reads Book, which the cost step sets and
                // slideChange clears.
                if (findViewById<Button>(R.id.booking_next).getText().equals("Book")) {
                    var Gson = Gson()
                    var booking_ride_data =
                        commonFunction().getSharedPreferences(this, "booking_ride_data")
                    var pickup_location_data =
                        commonFunction().getSharedPreferences(this, "pickup_location_data")
                    // The ride, pickup and cost data come back from shared preferences as JSON
                    // strings and are rebuilt with Gson. This class never writes these three keys,
                    // so they must already be stored when Book is pressed.
                    val BookingRideDetails =
                        Gson.fromJson(booking_ride_data, BookingRideDetails::class.java)
                    val pickupLocations =
                        Gson.fromJson(pickup_location_data, BookingPickupLocations::class.java)
                    // Counts the booked pickup entries. The last entry supplies the pickup id sent
                    // to the server; for example, three entries put that entry at index 2.
                    var bookingListSize =
                        BookingRideDetails.getPickup_locations_booking().size as Int
                    var ConfirmBookingCostStr = commonFunction().getSharedPreferences(
                        this,
                        "ConfirmBookingCostModel",
                    )
                    val ConfirmBookingCostModel =
                        Gson.fromJson(ConfirmBookingCostStr, ConfirmBookingCostModel::class.java)
                    if (bookingListSize != 0) println(
                        "BookParam:" + BookingRideDetails.getSeats() + "," +
                                BookingRideDetails.getPickup_locations_booking()
                                    .get(bookingListSize - 1).getId() + "," +
                                pickupLocations.getId() + "," + BookingRideDetails.getRide_id() + "," +
                                ConfirmBookingCostModel.getTotalRideCost()
                    )
                    // With no booked pickup entries, no request is sent, no dialog opens and no
                    // message appears.
                    if (bookingListSize != 0) {
                        showProgressDialog()
                        // create_order receives the changed seats, the last booked pickup id, the
                        // selected pickup location id, the ride id and the total cost. The reply
                        // reaches handleResponse under code 100, which closes the progress dialog
                        // opened just above.
                        ApiCall.getInstance(this, this).callApi(
                            ApiCall.initApiCall(ApiCall.BaseUrl)
                                .create_order(
                                    BookingRideDetails.getChangedSeats(),
                                    BookingRideDetails.getPickup_locations_booking()
                                        .get(bookingListSize - 1).getId(),
                                    pickupLocations.getId(),
                                    BookingRideDetails.getRide_id(),
                                    ConfirmBookingCostModel.getTotalRideCost()
                                ), 100
                        )
                    }

                }
            }
        } else {
            // Commuter step 0 rebuilds the pickup screen the same way the standard flow does,
            // across four indicators instead of three.
            if (onClcikStepCount == 0) {
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")

                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<View>(R.id.commuter_viewCount2).setBackgroundColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                replaceFragment(ConfirmBookingPickupkFragment())
            } else if (onClcikStepCount == 1) {
                // Same pickup gate as the standard flow: without a selection the counter drops
                // back to 0 and a toast explains why.
                if (dataSelectionStatus == true) {
                    val next = findViewById<Button>(R.id.booking_next)
                    next.setText("next")
                    findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                        resources.getColor(
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.pickupText1).setTextColor(
                        resources.getColor(
                            R.color.light_gray
                        )
                    )
                    findViewById<TextView>(R.id.seatsText2).setTextColor(
                        resources.getColor(
                            R.color.green
                        )
                    )
                    findViewById<TextView>(R.id.commuterText3).setTextColor(
                        resources.getColor(
                            R.color.light_gray
                        )
                    )
                    findViewById<TextView>(R.id.costsText4).setTextColor(
                        resources.getColor(
                            R.color.light_gray
                        )
                    )
                    findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.tick_round
                        )
                    )
                    findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.icon_active
                        )
                    )
                    findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ico_ride_start
                        )
                    )
                    findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                        ContextCompat.getDrawable(
                            this,
                            R.drawable.ico_ride_start
                        )
                    )
                    replaceFragment(ConfirmBookingSeatNumberFragment())
                } else {
                    onClcikStepCount--
                    commonFunction().toast(this, "Please select a location")
                }
            } else if (onClcikStepCount == 2) {
                // Entering commuter days sets the pickup flag to true, like the standard cost
                // step. The label stays next because cost is still ahead.
                dataSelectionStatus = true
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("next")
                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.ico_ride_start
                    )
                )
                // Step 3 later reads the checked days from this fragment.
                replaceFragment(ConfirmBookingCommuterFragment())
            } else if (onClcikStepCount == 3) {
                // findFragmentById returns the most recently added fragment in the container. Here
                // that is the commuter-days fragment added at step 2, and the type check skips
                // collecting days if anything else is on top.
                val commuterFrag: Fragment? =
                    supportFragmentManager.findFragmentById(R.id.fragment_container_booking)
                if (commuterFrag is ConfirmBookingCommuterFragment) {
                    commuterFrag.getCheckedCommuterDays().also { checkedCommuter = it }
                    // Example: three checked days give a count of 3, which the cost fragment
                    // receives below.
                    commuter_count = checkedCommuter.size
                    commonFunction().PrintLog("commuter_count", commuter_count.toString())
                    val gson = Gson()
                    var jsonCommuterData = gson.toJson(checkedCommuter)
                    commonFunction().PrintLog("jsonCommuterData", jsonCommuterData)
                    // Saved as a JSON array under commuter_days. No line in this class reads that
                    // key back.
                    commonFunction().setSharedPreferences(
                        this,
                        "commuter_days",
                        jsonCommuterData
                    )
                }
                // Sets the pickup flag again and switches the button to Book for the send step,
                // mirroring the standard cost step.
                dataSelectionStatus = true
                val next = findViewById<Button>(R.id.booking_next)
                next.setText("Book")

                val svParams = RelativeLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
                )
                svParams.setMargins(40, 0, 40, 0)
                svParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE)
                findViewById<Button>(R.id.booking_next).layoutParams = svParams


                findViewById<View>(R.id.commuter_viewCount1).setBackgroundColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<TextView>(R.id.pickupText1).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.seatsText2).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.commuterText3).setTextColor(
                    resources.getColor(
                        R.color.light_gray
                    )
                )
                findViewById<TextView>(R.id.costsText4).setTextColor(
                    resources.getColor(
                        R.color.green
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount1).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount2).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount3).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.tick_round
                    )
                )
                findViewById<ImageView>(R.id.commuter_imageCount4).setImageDrawable(
                    ContextCompat.getDrawable(
                        this,
                        R.drawable.icon_active
                    )
                )
                // Here commuter_count holds the number of checked days, or its earlier value if
                // the type check above failed.
                replaceFragment(ConfrimBookingCostFragment(commuter_count))
            } else if (onClcikStepCount == 4) {
                // Same send logic as standard step 3. The only difference is that the log line
                // leaves out the total cost.
                if (findViewById<Button>(R.id.booking_next).getText().equals("Book")) {
                    var Gson = Gson()
                    var booking_ride_data =
                        commonFunction().getSharedPreferences(this, "booking_ride_data")
                    var pickup_location_data =
                        commonFunction().getSharedPreferences(this, "pickup_location_data")
                    val BookingRideDetails =
                        Gson.fromJson(booking_ride_data, BookingRideDetails::class.java)
                    val pickupLocations =
                        Gson.fromJson(pickup_location_data, BookingPickupLocations::class.java)
                    var bookingListSize =
                        BookingRideDetails.getPickup_locations_booking().size as Int
                    var ConfirmBookingCostStr = commonFunction().getSharedPreferences(
                        this,
                        "ConfirmBookingCostModel",
                    )
                    val ConfirmBookingCostModel =
                        Gson.fromJson(ConfirmBookingCostStr, ConfirmBookingCostModel::class.java)

                    if (bookingListSize != 0) println(
                        "BookParam:" + BookingRideDetails.getSeats() + "," +
                                BookingRideDetails.getPickup_locations_booking()
                                    .get(bookingListSize - 1).getId() + "," +
                                pickupLocations.getId() + "," + BookingRideDetails.getRide_id()
                    )
                    if (bookingListSize != 0) {
                        showProgressDialog()
                        ApiCall.getInstance(this, this).callApi(
                            ApiCall.initApiCall(ApiCall.BaseUrl)
                                .create_order(
                                    BookingRideDetails.getChangedSeats(),
                                    BookingRideDetails.getPickup_locations_booking()
                                        .get(bookingListSize - 1).getId(),
                                    pickupLocations.getId(),
                                    BookingRideDetails.getRide_id(),
                                    ConfirmBookingCostModel.getTotalRideCost()
                                ), 100
                        )
                    }

                }

            }

        }
    }

    /**
     * Routes ApiCall replies by request code. Each branch first closes the progress dialog opened
     * before its request, then parses response.toString() as a JSON object. JSONObject and its
     * getters throw when the text is not an object or a key is missing.
     */
    override fun <T : Any?> handleResponse(response: T, resultCode: Int) {
        if (resultCode == 100) {
            dismissProgress()
            var json = JSONObject(response.toString())
            // A status of 1 means the order was created. The server's message is toasted in both
            // cases.
            if (json.getInt("status") == 1) {
                commonFunction().toast(this@ConfirmBookingActivity, json.getString("message"))
                // The redirect URL goes to RidePaymentNewWebViewActivity, and this activity stays
                // on the stack beneath it.
                var redirect_url = json.getString("redirect_url")
                var intent = Intent(this, RidePaymentNewWebViewActivity::class.java)
                intent.putExtra("redirect_url", redirect_url)
                startActivity(intent)

            } else {
                commonFunction().toast(this@ConfirmBookingActivity, json.getString("message"))
            }
        }

        if (resultCode == 101) {
            dismissProgress()
            var json = JSONObject(response.toString())
            // success is compared as text. Android's JSONObject.getString turns a numeric 1 into
            // the string "1", so both forms match.
            if (json.getString("success").equals("1")) {
                // The client token starts the Braintree drop-in UI. Its result arrives in
                // onActivityResult under request code 1000. If success is not "1", nothing is
                // shown.
                var dropInRequest = DropInRequest()
                    .clientToken(json.getString("token"))
                startActivityForResult(dropInRequest.getIntent(this), 1000)
            }
        }
        if (resultCode == 102) {
            dismissProgress()
            var json = JSONObject(response.toString())
            // Only a failed payment shows the server's message; a successful one is silent.
            if (!json.getString("success").equals("1")) {
                commonFunction().toast(this, json.getString("message"))
            }
        }

    }

    /**
     * Serves every request code. dialog?.dismiss() copes with a dialog that was never created, and
     * the toast carries a fixed generic text.
     */
    override fun handleError(error: Throwable, resultCode: Int) {
        dialog?.dismiss()
        commonFunction().toast(this, "Something went wrong. Please try again")
    }

    fun callApi() {
    }

    /**
     * Required by CallBackInterface. The empty body means messages passed here are not shown.
     */
    override fun ErrorMessage(errormessage: String) {
    }

    /**
     * Same logic as the back arrow, so the system back key also walks back one step, or two from
     * the send step. super is not called, so the activity closes only at step 0, through finish.
     */
    override fun onBackPressed() {
        if (onClcikStepCount != 0) {
            onClcikStepCount -= if (onClcikStepCount == (if (commuter_status == 1) 4 else 3)) 2 else 1
            println("BackStackEntryCount:" + supportFragmentManager.getBackStackEntryCount())
            slideChange(supportFragmentManager.getBackStackEntryCount())
            if (supportFragmentManager.getBackStackEntryCount() > 0) {
                supportFragmentManager.popBackStack()
            }
        } else {
            finish()
        }

    }

    /**
     * Builds a one-button dialog from the paypal_dilog layout. The button closes the dialog and
     * opens PayementActivity, leaving this activity on the stack.
     */
    fun showDialog() {
        var alertdialog: AlertDialog

        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        var inflater: LayoutInflater = this.getLayoutInflater()
        var view: View = inflater.inflate(R.layout.paypal_dilog, null)
        builder.setView(view)
        alertdialog = builder.create()
        var btnCancel: Button = view.findViewById(R.id.btn_paypal)
        btnCancel.setOnClickListener {
            alertdialog.dismiss()
            var intent = Intent(this, PayementActivity::class.java)
            startActivity(intent)
        }
        alertdialog.show()
    }

    /**
     * Starts the drop-in path: a token request under code 101, whose reply handleResponse turns
     * into the Braintree drop-in screen.
     */
    fun gettoken() {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .gettoken(), 101
        )
    }

    /**
     * Creates a new non-cancelable dialog each time and stores it in dialog, which dismissProgress
     * and handleError close. All three request paths in this class call this method before handing
     * their call to ApiCall.
     */
    fun showProgressDialog() {
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(false) // the user has to wait for the request to finish
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // The transparent window background leaves only the layout's own content visible over the
        // screen.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
        dialog!!.show()
    }

    /**
     * Must follow showProgressDialog, because dialog is dereferenced with !! and throws while
     * still null.
     */
    fun dismissProgress() {
        dialog!!.dismiss()
    }

    /**
     * Handles the drop-in result. The request and result codes are only logged; processing goes on
     * only when data carries the drop-in result extra. The nonce and payment method type are then
     * forwarded to the server.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.e("requestCode:", ":" + resultCode.toString())
        Log.e("requestCode:", ":" + requestCode.toString())
        // The elvis return covers both a null Intent and a missing extra, so result is non-null
        // past this line.
        val result: DropInResult? = data?.getParcelableExtra<DropInResult>(
            "com.braintreepayments.api.dropin.EXTRA_DROP_IN_RESULT"
        ) ?: return
        Log.e("MethodNonce", result!!.paymentMethodNonce?.nonce.toString())
        Log.e("paymentMethodType", result.paymentMethodType.toString())
        payment_sent_to_server(
            result.paymentMethodNonce?.nonce.toString(),
            result.paymentMethodType.toString()
        )
    }

    /**
     * Posts the nonce and payment method type under code 102 after opening the progress dialog.
     * handleResponse closes the dialog and shows the server's message only on failure.
     */
    fun payment_sent_to_server(nonce: String, paymentMethod: String) {
        showProgressDialog()
        ApiCall.getInstance(this, this).callApi(
            ApiCall.initApiCall(ApiCall.BaseUrl)
                .payment_sent_to_server(nonce, paymentMethod), 102
        )
    }
}
