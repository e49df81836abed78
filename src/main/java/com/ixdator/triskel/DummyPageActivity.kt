/*
 * Shows a simple page whose heading comes from the "pagetitle" extra, with a back arrow and a
 * green close icon that both just finish the activity.
 */
package com.ixdator.triskel

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity

class DummyPageActivity : AppCompatActivity() {
    var title:String? = null
    /**
     * Back press only finishes the activity.
     */
    override fun onBackPressed() {
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        title = intent.getStringExtra("pagetitle")
        setContentView(R.layout.activity_dummy_page)
        val tvPageName: TextView = findViewById(R.id.tv_activity_title)
        tvPageName?.text = title
        val imvBack: ImageView = findViewById(R.id.imv_back_arrow)
        // A null title compares false here; only "Inbox" swaps the back arrow's image.
        if(title.equals("Inbox"))
        {
            imvBack.setImageResource(R.drawable.im_default_image)
        }
        imvBack?.setOnClickListener {
            finish()
        }
        val imvClose: ImageView = findViewById(R.id.imv_message)
        imvClose.visibility = View.VISIBLE
        imvClose.setImageResource(R.drawable.ic_close_green)
        imvClose?.setOnClickListener {
            finish()
        }
    }
}
