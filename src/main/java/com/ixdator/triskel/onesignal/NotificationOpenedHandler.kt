/*
 * Sends the user to an app screen when they tap a OneSignal notification, and picks the screen
 * from the "type" field of the notification's additional data. The stored preference
 * "transportation_type_id" decides between the boat versions of activities, when it equals "2",
 * and the standard ones for any other value. Each branch builds an Intent with NEW_TASK and
 * REORDER_TO_FRONT, copies payload fields into extras or into shared preferences, and starts the
 * activity. The type checks are separate ifs, but a type string can equal only one literal, so at
 * most one screen starts per tap. A button press is logged last.
 */
package com.ixdator.triskel.onesignal

import android.content.Context
import android.content.Intent
import android.util.Log

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.ChattActivity
import com.ixdator.triskel.ConfirmAwaitRideListsDetailActivity
import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.OfferedRideDetailActivity
import com.ixdator.triskel.RateDriverActivity
import com.ixdator.triskel.RequestRideActivity
import com.ixdator.triskel.boat.activity.ChattActivityBoat
import com.ixdator.triskel.boat.activity.ConfirmAwaitRideListsDetailActivityBoat
import com.ixdator.triskel.boat.activity.OfferedRideDetailActivityBoat
import com.ixdator.triskel.boat.activity.RateDriverActivityBoat
import com.google.gson.Gson
import com.onesignal.OSNotificationAction
import com.onesignal.OSNotificationOpenedResult
import com.onesignal.OneSignal

/**
 * The stored context is used to read and write preferences and to start every activity; NEW_TASK
 * is needed because it is not an Activity.
 */
class NotificationOpenedHandler(var applicationContext: Context) :
    OneSignal.OSNotificationOpenedHandler {

    override fun notificationOpened(result: OSNotificationOpenedResult) {
        // actionType is used only for the log at the end, so routing below happens the same way
        // for a body tap and for a button press.
        val actionType = result.action.type
        // When the notification carries no custom data this is null, and no screen is opened.
        val data = result.notification.additionalData
        Log.i(
            "OSNotificationPayload",
            "result.notification.payload.toJSONObject().toString(): " + result.toJSONObject()
                .toString()
        )
        println("datafioeld:" + Gson().toJson(data))
        val comnFunction = commonFunction()
        // Any value other than "2", including a value that was never stored, selects the standard
        // activities.
        val tranptStr = comnFunction.getSharedPreferences(applicationContext, "transportation_type_id")

        if (data != null) {
            println("datafioeldId:" + Gson().toJson(data.getString("id")))
            println("datafioeldId:" + Gson().toJson(data))
            // JSONObject.getString throws JSONException when the key is missing, so every payload
            // needs "id" and "type", even types that never use id; numbers come back as text, so
            // 42 gives "42".
            val id = data.getString("id")
            val type = data.getString("type")

            // Type 3 passes the ride id through the "offered_list_ride_id" preference instead of
            // an extra, and the activity gets no extras.
            if (type.equals("3")) {
                if(tranptStr.equals("2")) {
                    commonFunction().setSharedPreferences(
                        applicationContext,
                        "offered_list_ride_id",
                        id
                    )
                    val intent = Intent(
                        applicationContext,
                        OfferedRideDetailActivityBoat::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }else
                {
                    commonFunction().setSharedPreferences(
                        applicationContext,
                        "offered_list_ride_id",
                        id
                    )
                    val intent = Intent(
                        applicationContext,
                        OfferedRideDetailActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }
            }
            // Types 4, 5 and 11 all open HomeActivity with flag 5.
            if (type.equals("4")) {
                val intent = Intent(applicationContext, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("flag", 5)
                applicationContext.startActivity(intent)

            }
            if (type.equals("5")) {
                val intent = Intent(applicationContext, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("flag", 5)
                applicationContext.startActivity(intent)
            }
            // Type 8 needs integer "ride_id" and "book_id"; getInt also accepts numeric strings
            // such as "12" and throws JSONException on a missing or non-numeric value before the
            // activity starts.
            if (type.equals("8")) {
                if(tranptStr.equals("2")){
                    val intent = Intent(
                        applicationContext,
                        ConfirmAwaitRideListsDetailActivityBoat::class.java
                    )
                    // The booking id goes out under the key "cancel_ride_id".
                    intent.putExtra("await_confirm_ride_id", data.getInt("ride_id"))
                    intent.putExtra("cancel_ride_id", data.getInt("book_id"))
                    intent.putExtra("table_status", data.getString("table_status"))
                    // showMessage is sent as the string "true", not a Boolean, so the receiver
                    // must read it as a string.
                    intent.putExtra("showMessage", "true")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }else
                {
                    val intent = Intent(
                        applicationContext,
                        ConfirmAwaitRideListsDetailActivity::class.java
                    )
                    intent.putExtra("await_confirm_ride_id", data.getInt("ride_id"))
                    intent.putExtra("cancel_ride_id", data.getInt("book_id"))
                    intent.putExtra("table_status", data.getString("table_status"))
                    intent.putExtra("showMessage", "true")
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }
            }

            // Type 9 opens the rating screen and reads "id" again with getInt as the ride id, so
            // here the id must be numeric.
            if (type.equals("9")) {
                if( tranptStr.equals("2")){

                    val intent = Intent(applicationContext, RateDriverActivityBoat::class.java)
                    intent.putExtra("driver_id", data.getInt("driver_id"))
                    intent.putExtra("driver_name", data.getString("driver_name"))
                    intent.putExtra("driver_image", data.getString("driver_image"))
                    intent.putExtra("ride_id", data.getInt("id"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }else
                {
                    val intent = Intent(applicationContext, RateDriverActivity::class.java)
                    intent.putExtra("driver_id", data.getInt("driver_id"))
                    intent.putExtra("driver_name", data.getString("driver_name"))
                    intent.putExtra("driver_image", data.getString("driver_image"))
                    intent.putExtra("ride_id", data.getInt("id"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }
            }

            // Type 10 acts like type 3 but adds fromSource "my_ride_request"; calling toString on
            // the id string gives the same text.
            if (type.equals("10")) {
                if( tranptStr.equals("2")){
                    commonFunction().setSharedPreferences(
                        applicationContext,
                        "offered_list_ride_id",
                        id.toString()
                    )
                    val intent = Intent(
                        applicationContext,
                        OfferedRideDetailActivityBoat::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.putExtra("fromSource", "my_ride_request")
                    applicationContext.startActivity(intent)
                }else{
                    commonFunction().setSharedPreferences(
                        applicationContext,
                        "offered_list_ride_id",
                        id.toString()
                    )
                    val intent = Intent(
                        applicationContext,
                        OfferedRideDetailActivity::class.java
                    ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    intent.putExtra("fromSource", "my_ride_request")
                    applicationContext.startActivity(intent)
                }
            }
            // Type 6 opens HomeActivity with flag 6, the only type that uses that value.
            if (type.equals("6")) {
                val intent = Intent(applicationContext, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("flag", 6)
                applicationContext.startActivity(intent)
            }
            // Type 7 has no boat version and opens RequestRideActivity with showTabData 1 whatever
            // the transportation type.
            if (type.equals("7")) {
                val intent = Intent(
                    applicationContext,
                    RequestRideActivity::class.java
                ).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("showTabData", 1)
                applicationContext.startActivity(intent)
            }
            if (type.equals("11")) {
                val intent = Intent(applicationContext, HomeActivity::class.java).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                intent.putExtra("flag", 5)
                applicationContext.startActivity(intent)
            }
            // Type 1 opens the chat screen; "to_user_name" and "to_user_image" must be present or
            // getString throws before the chat starts.
            if (type.equals("1")) {
                if( tranptStr.equals("2")){
                    val intent = Intent(applicationContext, ChattActivityBoat::class.java)
                    intent.putExtra("Id",data.getString("id"))
                    intent.putExtra("Name",data.getString("to_user_name"))
                    intent.putExtra("image",data.getString("to_user_image"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }else
                {
                    val intent = Intent(applicationContext, ChattActivity::class.java)
                    intent.putExtra("Id",data.getString("id"))
                    intent.putExtra("Name",data.getString("to_user_name"))
                    intent.putExtra("image",data.getString("to_user_image"))
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_REORDER_TO_FRONT)
                    applicationContext.startActivity(intent)
                }
            }

        }

        // ActionTaken means a notification button was pressed rather than the body; this only logs
        // it.
        if (actionType == OSNotificationAction.ActionType.ActionTaken)
            Log.i("OneSignalExample", "Button pressed with id: " + result.toString())

    }
}
