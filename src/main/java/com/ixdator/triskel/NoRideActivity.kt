/*
 * Displays the fragment_navigation_drawer layout as its whole screen, with no other setup.
 */
package com.ixdator.triskel

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity

class NoRideActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.fragment_navigation_drawer)
    }
}
