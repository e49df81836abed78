/*
 * Closes the AlertDialog it was given whenever the view it listens on is clicked.
 */
package com.ixdator.triskel.Fragments

import android.view.View
import androidx.appcompat.app.AlertDialog

class DismissAddCarAlertListener(private val alert: AlertDialog) : View.OnClickListener {
    override fun onClick(view: View) {
        alert.dismiss()
    }
}
