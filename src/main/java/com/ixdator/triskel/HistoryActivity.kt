/*
 * Shows the history screen. It loads HistoryTabFragment into the container, sets the title text,
 * and tints the title, back arrow and close icon by the saved transportation_type_id. The value
 * "2" gives the boat blue colour, and any other value, or an empty one, gives green. Both icons
 * and the back key just finish the activity.
 */
package com.ixdator.triskel

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentTransaction

import com.ixdator.helperfunction.commonFunction
import com.ixdator.triskel.Fragments.HistoryTabFragment

class HistoryActivity : AppCompatActivity() {

    /**
     * The JVM getter is renamed because a String property named title would clash with Activity's
     * own getTitle(). onCreate uses a local title view instead of this property.
     */
    @get:JvmName("getTitle_2")
    var title: String? = null
    var transportationId: String? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_history_layout)
        setFragment(HistoryTabFragment())

        var title = findViewById<TextView>(R.id.tv_activity_title)
        title.setText(R.string.menu_history)

        // This is read once here and is used only to pick the colours below.
        transportationId = commonFunction().getSharedPreferences(this,"transportation_type_id")

        var back_icon = findViewById<ImageView>(R.id.imv_back_arrow)
        back_icon.setOnClickListener { view -> finish() }
        var ivClose = findViewById<ImageView>(R.id.imv_message)
        ivClose.visibility = View.VISIBLE
        ivClose.setImageResource(R.drawable.ic_close_green)
        ivClose.setOnClickListener { view -> finish() }

        // The !! requires the stored value to be non-null. An empty string falls through to the
        // green branch.
        if(transportationId!!.isNotEmpty())
        {
            if(transportationId.equals("2")){
                back_icon.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                ivClose.setColorFilter(ContextCompat.getColor(this, R.color.boat_blue_text))
                title.setTextColor(ContextCompat.getColor(this,R.color.boat_blue_text))

            }else{
                ivClose.setColorFilter(ContextCompat.getColor(this,R.color.green))
                back_icon.setColorFilter(ContextCompat.getColor(this,R.color.green))
                title.setTextColor(ContextCompat.getColor(this,R.color.green))
            }
        }else
        {
            ivClose.setColorFilter(ContextCompat.getColor(this,R.color.green))
            back_icon.setColorFilter(ContextCompat.getColor(this,R.color.green))
            title.setTextColor(ContextCompat.getColor(this,R.color.green))
        }
    }

    /**
     * replace removes any fragment already in fmlyt_history_container before adding the new one.
     * commit only schedules the change, so it runs after onCreate returns.
     */
    private fun setFragment(fragment: Fragment) {
        val fragmentTransaction: FragmentTransaction = supportFragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.fmlyt_history_container, fragment)
        fragmentTransaction.commit()
    }

    /**
     * Back only finishes, which returns to whatever activity launched this one.
     */
    override fun onBackPressed() {
        finish()
    }
}
