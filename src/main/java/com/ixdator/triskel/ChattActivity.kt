/*
 * Shows the message thread with one contact and polls it while the screen is visible. Id, Name and
 * image come from intent extras. onResume loads the thread, and each reply rebuilds the list and
 * starts a 20-second countdown that loads it again. Sending posts the text. On success the box is
 * cleared and the thread reloaded; on failure polling resumes. onPause, onDestroy and each send
 * cancel the countdown, and Timer starts none unless the activity is resumed. One AlertDialog
 * serves as the progress overlay for every request.
 */
package com.ixdator.triskel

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
import androidx.lifecycle.Lifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.alrotia.liveconnect.productlist.interfaces.CallBackInterface
import com.alrotia.rxhealnew.apicall.ApiCall
import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Adapter.ChatAdapter
import com.ixdator.triskel.ModelClass.messagethread.Conversation
import com.google.android.material.floatingactionbutton.FloatingActionButton

import org.json.JSONObject

class ChattActivity : AppCompatActivity(), CallBackInterface {


    /**
     * Replaced whole by every thread load; setAdapter builds a new adapter from it.
     */
    var Conversationmodel: Conversation? = null
    var Adapter: ChatAdapter? = null
    var rcv_chat: RecyclerView? = null
    var edt_message: EditText? = null
    var fab_send_message: FloatingActionButton? = null
    var tv_activity_title: TextView? = null
    var Id: String? = null
    var Name: String? = null
    var image: String? = null
    /**
     * The single polling countdown; Timer cancels the old one before creating another, so at most
     * one is pending.
     */
    var timer: CountDownTimer? = null
    /**
     * showProgressDialog dismisses the current dialog before building a new one, so overlapping
     * requests don't stack overlays.
     */
    var dialog: AlertDialog? = null

    override fun <T> handleResponse(response: T, resultCode: Int) {
        // 101 marks a send; any other code is treated as a thread load.
        if (resultCode == 101) {
            dismissProgress()
            val jsonobject = JSONObject(response.toString())
            if (jsonobject.get("success") == 1) {
                edt_message?.setText("")
                // The reload's reply will restart the timer, so polling resumes after a send.
                CallWebservice()
            } else {
                commonFunction().toast(this@ChattActivity, jsonobject.get("message").toString())
                // The typed text is kept so the user can retry.
                Timer()
            }
        } else {

            dismissProgress()
            // Unchecked cast: whatever reply is not tagged 101 must be a Conversation.
            Conversationmodel = response as Conversation
            setAdapter()
            Timer()
        }

    }

    override fun handleError(error: Throwable, resultCode: Int) {
        dismissProgress()
        // Both kinds of request restart polling on error.
        Timer()
        commonFunction().toast(this@ChattActivity, error.message!!)
    }

    /**
     * Unlike handleError, this path does not call Timer, so polling stays stopped until the next
     * onResume or successful send.
     */
    override fun ErrorMessage(errormessage: String) {
        dismissProgress()
        commonFunction().toast(this@ChattActivity, errormessage)
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.chatt_activity)

        rcv_chat = findViewById(R.id.rcv_chat)
        edt_message = findViewById(R.id.edt_message)
        fab_send_message = findViewById(R.id.fab_send_message)
        tv_activity_title = findViewById(R.id.tv_activity_title)
        val img_back_btn: ImageView = findViewById(R.id.imv_back_arrow)
        val imv_close: ImageView = findViewById(R.id.imv_close)
        val imv_profile_image: ImageView = findViewById(R.id.imv_profile_image)
        Id = intent?.getStringExtra("Id")
        Name = intent?.getStringExtra("Name")
        image = intent?.getStringExtra("image")
        tv_activity_title?.text = Name

        img_back_btn.setOnClickListener { finish() }
        imv_close.setOnClickListener { finish() }
        Glide.with(this).load(image).apply(RequestOptions.circleCropTransform()).into(imv_profile_image)
        fab_send_message?.setOnClickListener {
            // Stops polling so a reload can't run while the send is pending; handleResponse
            // restarts it.
            timer?.cancel()
            sendMessage()
        }


    }

    /**
     * Shows the conversation, newest message first at the bottom.
     */
    private fun setAdapter() {

            // reverseLayout true places position 0 at the bottom, so scrolling to 0 shows that end
            // after each rebuild.
            rcv_chat?.layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,true)
            Adapter = ChatAdapter(this, Conversationmodel,image)
            rcv_chat?.adapter = Adapter
            rcv_chat?.scrollToPosition(0)


    }

    private fun CallWebservice() {
        showProgressDialog()
        val instance = ApiCall.getInstance(this, this)
        val ai = ApiCall.initApiCall(ApiCall.BaseUrl)
        // Code 100 routes the reply to the Conversation branch of handleResponse.
        instance.callApi(ai.message_threads(Id.toString()), 100)

    }

    private fun sendMessage() {
        showProgressDialog()
        val instance = ApiCall.getInstance(this, this)
        val ai = ApiCall.initApiCall(ApiCall.BaseUrl)
        // The text is read when sent and is cleared only after the server reports success.
        instance.callApi(ai.add_message(Id.toString(), edt_message?.text.toString()), 101)

    }

    fun showProgressDialog() {
        dialog?.dismiss()
        val builder = AlertDialog.Builder(this)
        builder.setCancelable(false) // if you want user to wait for some process to finish,
        builder.setView(R.layout.progres_dialog_layout)
        dialog = builder.create()
        // A transparent window background leaves only the progress layout visible.
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog!!.show()
    }

    fun dismissProgress() {
        dialog!!.dismiss()
    }

    fun Timer() {
        timer?.cancel()
        // A reply arriving after onPause would otherwise start polling in the background.
        if (!lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) return
        // 20000 ms total with 1000 ms ticks; the ticks do nothing, so this is one reload 20 s
        // after the last reply.
        timer = object : CountDownTimer(20000, 1000) {
            override fun onTick(millisUntilFinished: Long) {}
            override fun onFinish() {
                Log.e("onFinish", "onFinish")
                CallWebservice()
            }
        }.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        Log.e("onDestroy", "onDestroy")
        timer?.cancel()

    }

    override fun onPause() {
        super.onPause()
        Log.e("onPause", "onPause")
        // Cancelling here stops background polling; onResume loads again on return.
        timer?.cancel()

    }

    override fun onResume() {
        super.onResume()
        Log.e("onResume", "onResume")
        // Runs on first start too, because onResume follows onCreate; the thread's first load
        // happens here.
        CallWebservice()

    }




}
