/*
 * Gathers small helpers that keep no state of their own: string storage in one private preference
 * file that the setter and getter share, error-level logging, short toasts, an SDK level check,
 * dotted version comparison and two ways to close the soft keyboard. Each method looks up what it
 * needs on each call, so a new instance per call works the same as a kept one.
 */
package com.ixdator.helperfunction

import android.app.Activity
import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.util.Log
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.Toast

class commonFunction {
    fun setSharedPreferences(activity: Context, name: String, value: String) {
        // The setter and getter must name the same preference file, or values written here are
        // never read back.
        val preference = activity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        val editor: SharedPreferences.Editor? = preference?.edit()
        editor?.putString(name, value)
        // commit writes to disk before returning.
        editor?.commit()
    }

    fun getSharedPreferences(activity: Context, name: String): String? {
        val preference = activity.getSharedPreferences("PREFERENCE_NAME", Context.MODE_PRIVATE)
        // A key that was never set returns "", so an unset key and a stored empty string look the
        // same to callers.
        return preference?.getString(name, "")
    }

    fun PrintLog(Tag: String, Messsage: String) {
        Log.e(Tag, Messsage)
    }
    fun toast(context : Context, message: String){
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    fun isAtLeastVersion(version: Int): Boolean {
        // Equal counts as reached: on API 30, isAtLeastVersion(30) is true.
        return Build.VERSION.SDK_INT >= version
    }

    /**
     * Compares dotted version numbers part by part: isNewerVersion("1.10", "1.9") is true, and a
     * part that is missing or not a number counts as 0.
     */
    fun isNewerVersion(required: String, current: String): Boolean {
        val a = required.split(".").map { it.trim().toIntOrNull() ?: 0 }
        val b = current.split(".").map { it.trim().toIntOrNull() ?: 0 }
        // Example: "2.0.1" against "2.0" pads the second list with 0, so at index 2 x=1, y=0 and
        // the result is true.
        for (i in 0 until maxOf(a.size, b.size)) {
            val x = a.getOrElse(i) { 0 }
            val y = b.getOrElse(i) { 0 }
            if (x != y) return x > y
        }
        // Every part matched, so equal versions such as "1.0" and "1" are not newer.
        return false
    }

    /**
     * Declared inside the class, this extension can only be called where a commonFunction instance
     * is the receiver in scope.
     */
    fun View.hideKeyboard() {
        val imm = context.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(windowToken, 0)
    }

    fun hideKeyboard(activity: Activity) {
        val imm = activity.getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager
        // Fall back to a throwaway view when nothing has focus
        imm.hideSoftInputFromWindow((activity.currentFocus ?: View(activity)).windowToken, 0)
    }

}
