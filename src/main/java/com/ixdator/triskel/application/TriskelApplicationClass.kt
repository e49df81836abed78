/*
 * Sets up process-wide services once when the app process starts: Firebase, Crashlytics
 * collection, Yoti SDK logging and OneSignal push with a handler for opened notifications. All of
 * this runs in onCreate, which Android calls before any activity is created, so screens can rely
 * on these services being initialised.
 */
package com.ixdator.triskel.application

import android.app.Application

import com.ixdator.triskel.onesignal.NotificationOpenedHandler
import com.google.firebase.FirebaseApp
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.onesignal.OneSignal
import com.yoti.mobile.android.sdk.YotiSDK

class TriskelApplicationClass: Application(){
    private var name: String? = null

    override fun onCreate() {
        super.onCreate()
        // What FirebaseInitProvider does on a device (Robolectric runs no providers); values from google_app_id etc.
        FirebaseApp.initializeApp(this)
        // Verbose OneSignal logging goes to logcat, while the second level, NONE, turns off
        // on-screen log alerts.
        OneSignal.setLogLevel(OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE)
        YotiSDK.enableSDKLogging(true)
        val crashlytics =  FirebaseCrashlytics.getInstance()
        crashlytics.setCrashlyticsCollectionEnabled(true)
        // OneSignal Initialization
        OneSignal.initWithContext(this);
        OneSignal.setAppId("YOUR_ONESIGNAL_APP_ID");

        // Passing applicationContext rather than an activity keeps the handler from holding a
        // screen that may be destroyed.
        OneSignal.setNotificationOpenedHandler(NotificationOpenedHandler(applicationContext));
        OneSignal.unsubscribeWhenNotificationsAreDisabled(true)

    }

    fun setMapKey(){

    }

}
