/*
 * Dismisses the AlertDialog passed to the constructor when the watched view is clicked.
 */
package com.ixdator.triskel.Fragments

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissAlertListener(private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        alert.dismiss()
    }
}
