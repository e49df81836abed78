/*
 * Shows the message thread for the intent's Id and keeps it fresh by polling. Each thread load
 * (request code 100) rebuilds the list and starts a 20-second CountDownTimer whose finish requests
 * the next load, so loads and timers alternate. Sending (request code 101) cancels the timer;
 * success clears the input and reloads, while failure restarts the timer. onResume starts the
 * cycle, and onPause and onDestroy cancel it. Timer also refuses to start unless the activity is
 * resumed. One dialog field holds the progress dialog that is shown before each call and dismissed
 * in every callback.
 */
package com.ixdator.triskel.boat.activity

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Log
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ModelClass.messagethread.Conversation
import com.ixdator.triskel.R
import com.ixdator.triskel.boat.adapter.ChatAdapterBoat
import com.google.android.material.floatingactionbutton.FloatingActionButton
import org.json.JSONObject

class ChattActivityBoat : AppCompatActivity(),CallBackInterface {
    var rcv_chat: RecyclerView? =null
    var edt_message: EditText? =null
    var fab_send_message: FloatingActionButton? =null
    var tv_activity_title: TextView? =null
    var Id: String?=null
    var Name: String?=null
    var image: String?=null
    var Adapter: ChatAdapterBoat?=null
    var Conversationmodel: Conversation?=null
    var dialog: AlertDialog? = null
    var timer: CountDownTimer? = null
     /**
      * Code 101 is the send reply, and every other code is treated as a thread load. That branch
      * casts the response straight to Conversation rather than parsing JSON.
      */
     override fun <T> handleResponse(response: T, resultCode: Int) {
        when(resultCode){
            101 ->{
                dismissProgress()
                var json= JSONObject(response.toString())
                when {
                    // Success must be the integer 1; a string "1" falls to the failure branch.
                    json.get("success").equals(1) -> {
                        edt_message?.setText("")
                        CallWebservice()
                    }
                    else -> {
                        commonFunction().toast(this,json.get("message").toString())
                        // The timer is restarted here because sendMessage cancelled it before
                        // sending.
                        Timer()
                    }
                }
            }
            else ->{
                dismissProgress()
                Conversationmodel= response as Conversation
                setAdapter()
                Timer()
            }
        }
    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        commonFunction().toast(this,error.message ?: error.toString())
        // handleError resumes polling, but ErrorMessage does not. After an ErrorMessage, the next
        // load comes only from onResume or a successful send.
        Timer()
    }

    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this,errormessage)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatt_activity_boat)
        rcv_chat= findViewById(R.id.rcv_chat)
        edt_message=findViewById(R.id.edt_message)
        fab_send_message=findViewById(R.id.fab_send_message)

        tv_activity_title = findViewById(R.id.tv_activity_title)
        tv_activity_title!!.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))
        val imv_back=findViewById<ImageView>(R.id.imv_back_arrow)
        val imv_close=findViewById<ImageView>(R.id.imv_close)
        val imv_profile_image=findViewById<ImageView>(R.id.imv_profile_image)
        Id=getIntent()?.getStringExtra("Id")
        Name=getIntent()?.getStringExtra("Name")
        image=getIntent()?.getStringExtra("image")
        tv_activity_title?.text = Name
        imv_back?.setOnClickListener {
            this.finish()
        }
        imv_close?.setOnClickListener {
            this.finish()
        }
        imv_back.setColorFilter(
            ContextCompat.getColor(this,R.color.boat_blue_text))
        imv_close.setColorFilter(
            ContextCompat.getColor(this,R.color.boat_blue_text))
        // The profile image is drawn circle-cropped. The same URL is handed to the adapter for
        // message rows.
        Glide.with(this)
            .load(image).apply(RequestOptions.circleCropTransform()) // Apply the circular transformation
            .into(imv_profile_image)
        fab_send_message?.setOnClickListener {
            // Cancelling first keeps a pending reload from firing while the send is in flight.
            timer?.cancel()
            sendMessage()
        }


    }


    private fun setAdapter() {
        // With reverseLayout true, item 0 sits at the bottom, so scrollToPosition(0) shows the
        // bottom end of the list.
        rcv_chat?.setLayoutManager(LinearLayoutManager(this, LinearLayoutManager.VERTICAL, true))
           // Each load builds a new adapter over the new Conversation instead of updating the old
           // one.
           Adapter = ChatAdapterBoat(this,Conversationmodel,image)
        rcv_chat?.setAdapter(Adapter)
          rcv_chat?.scrollToPosition(0)
    }

    private fun CallWebservice() {
        showProgressDialog()
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).message_threads(
            Id.toString()
        ),100)
    }
    private fun sendMessage() {
        showProgressDialog()
        // The text is sent exactly as typed, with no empty check before the request.
        ApiCall.getInstance(this,this).callApi(ApiCall.initApiCall(ApiCall.BaseUrl).add_message(
            Id.toString(),
            edt_message?.text.toString()

        ),101)
    }


    /**
     * Each call closes any dialog still showing, builds a new dialog and overwrites the field.
     * dismissProgress() closes only the most recent one.
     */
    fun showProgressDialog() {
        dialog?.dismiss()
        val builder: AlertDialog.Builder = AlertDialog.Builder(this)
        builder.setCancelable(false)
        builder.setView(R.layout.progres_dialog_layout_boat)
        dialog = builder.create()
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }
    fun dismissProgress() {
        dialog!!.dismiss()
    }
    fun Timer(){
        // Cancelling first means at most one timer is pending. The lifecycle guard stops a reply
        // that arrives after onPause from restarting polling.
        timer?.cancel()
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // The timer runs 20000 ms in total; the 1000 ms ticks are ignored, and only onFinish acts.
        timer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                // Do nothing
            }

            override fun onFinish() {
               // Start the next API call
                Log.e("onFinish","onFinish")
                CallWebservice()
            }
        }.start()
    }
    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy","onDestroy")
           timer?.cancel()
    }
    override fun onPause() {
        super.onPause()
        Log.e("onPause","onPause")
        timer?.cancel()
    }
    override fun onResume() {
        super.onResume()
        Log.e("onResume","onResume")
        // Every resume reloads at once, and that reload's reply starts the next timer, so polling
        // restarts after onPause cancelled it.
        CallWebservice()
    }
}
