/*
 * Receives Firebase Cloud Messaging pushes and shows the notification body of each one as a system
 * notification that opens HomeActivity when tapped. onMessageReceived pulls out the body, sets a
 * fixed title and passes both to displayCustomNotificationForOrders. That method uses a
 * channel-based builder on Android O and later and an older builder with big-text style below
 * that. The NotificationManager and the channel are cached in fields the first time they are
 * needed, so later messages on the same service instance reuse them. sendMyNotification builds its
 * own notification on a separate channel.
 */
package com.ixdator.triskel.firebase

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.graphics.BitmapFactory
import android.media.RingtoneManager
import android.os.Build

import androidx.core.app.NotificationCompat
import androidx.core.app.TaskStackBuilder
import androidx.core.content.ContextCompat

import com.ixdator.triskel.HomeActivity
import com.ixdator.triskel.R
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

class MyFirebaseMessagingService : FirebaseMessagingService() {

    /**
     * Null until the first message with a body arrives, then reused by the O-and-later branch of
     * displayCustomNotificationForOrders.
     */
    private var notifManager: NotificationManager? = null
    /**
     * Created only while null, so the channel's name and description come from the first message's
     * title and body and are not updated by later messages on this instance.
     */
    private var mChannel: NotificationChannel? = null

    /**
     * The new registration token is only printed to standard output.
     */
    override fun onNewToken(p0: String) {
        super.onNewToken(p0)
        println("newTokenn:$p0")

    }


    /**
     * Only the notification part of the message is read. A message without a notification body
     * is ignored. The title is always "Triskel" and the body becomes the
     * text.
     */
    override fun onMessageReceived(message: RemoteMessage) {
        // Data-only messages, and notifications without a body, return here and show nothing.
        val body = message.notification?.body ?: return
        // Gson serializes the plain string with JSON quoting, so a body of hello prints as
        // "hello".
        println("responseBody:" + Gson().toJson(body))
        var title = "Triskel"
        var description = body
        displayCustomNotificationForOrders(title, description)
    }

    ////// Display custom Notification to send details in notification ///////
    private fun displayCustomNotificationForOrders(title: String, description: String) {
        // The manager is looked up once and kept in the field for later calls.
        if (notifManager == null) {
            notifManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        }

        // NotificationChannel exists only from API 26, so older devices take the else branch,
        // which has no channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

            if (mChannel == null) {
                val importance = NotificationManager.IMPORTANCE_HIGH

                // The id "0" must match the channel id given to the builder below, or the
                // notification has no channel to post to.
                mChannel = NotificationChannel("0", title, importance)
                mChannel!!.description = description
                mChannel!!.enableVibration(true)
                notifManager!!.createNotificationChannel(mChannel!!)
            }

            val builder = NotificationCompat.Builder(this, "0")
            // This assignment replaces the flags added above with SINGLE_TOP or CLEAR_TOP, so a
            // HomeActivity already on top receives the intent instead of being recreated.
            intent.flags = Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP

            // FLAG_ONE_SHOT lets the pending intent fire only once; both branches use request code
            // 1251.
            val pendingIntent = PendingIntent.getActivity(
                this, 1251, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            builder.setContentTitle(title)

                .setSmallIcon(getNotificationIcon())
                .setContentText(description).setDefaults(Notification.DEFAULT_ALL)
                .setAutoCancel(true)
                .setLargeIcon(BitmapFactory.decodeResource(this.resources, R.mipmap.ic_launcher_triskel_icon))
                .setContentIntent(pendingIntent)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))

            val notification = builder.build()
            // The id is always 0 on this branch, so each new message replaces the notification
            // already shown instead of adding another.
            notifManager!!.notify(0, notification)



        } else {
            val intent = Intent(this, HomeActivity::class.java)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            val pendingIntent = PendingIntent.getActivity(
                this, 1251, intent,
                PendingIntent.FLAG_ONE_SHOT
            )
            val sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)

            // Unlike the branch above, this one sets an accent color and BigTextStyle so that a
            // long body can expand, and it does not set default vibration.
            val notificationBuilder = NotificationCompat.Builder(this)
                .setContentTitle(title)
                .setContentText(description).setAutoCancel(true)

                .setColor(
                    ContextCompat.getColor(
                        baseContext,
                        R.color.colorPrimary
                    )
                )
                .setSound(sound)
                .setSmallIcon(getNotificationIcon())
                .setContentIntent(pendingIntent)
                .setStyle(
                    NotificationCompat.BigTextStyle().setBigContentTitle(title)
                        .bigText(description)
                )

            // A new manager is fetched here rather than the cached field.
            val notificationManager =
                getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The fixed id 1251 makes each message on older devices replace the previous one.
            notificationManager.notify(1251, notificationBuilder.build())
        }
    }

    ///////////// set icon to notification ////////////////////////
    private fun getNotificationIcon(): Int {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // The launcher mipmap is returned on every API level.
        return R.mipmap.ic_launcher_triskel_icon
    }

    /**
     * Posts on channel "channel-01" with notification id 1, so it does not collide with the ids
     * used by displayCustomNotificationForOrders.
     */
    private fun sendMyNotification(message: String) {
        println("enterToken$message")
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            val notificationChannel = NotificationChannel(
                "channel-01",
                "triskel",
                NotificationManager.IMPORTANCE_HIGH
            )
            // Creating a channel with an id that already exists does not add a second channel, so
            // calling this on every notification is harmless.
            notificationManager.createNotificationChannel(notificationChannel)
        }

        val notificationBuilder = NotificationCompat.Builder(this, "channel-01")
            .setSmallIcon(R.mipmap.ic_launcher)
            .setContentTitle("Triskel")
            .setContentText(message)

        val notifystackBuilder = TaskStackBuilder.create(this);

        notificationBuilder.setContentIntent(
            notifystackBuilder.getPendingIntent(
                0,
                PendingIntent.FLAG_UPDATE_CURRENT
            )
        )

        notificationManager.notify(1, notificationBuilder.build())

    }

}
