/*
 * Second onboarding page, following the same pattern as the first. Skip finishes the host activity
 * and opens DashboardActivity, and Next sets the pager of the host OnBoardScreenActivity to
 * position 2.
 */
package com.ixdator.triskel.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.OnBoardScreenActivity
import com.ixdator.triskel.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OnBoardFragment2 : Fragment() {
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.fragment_on_board_fragment2, container, false)
        init(view)
        return view
    }

    private fun init(view: View)
    {
        val description = view.findViewById<TextView>(R.id.descriptionText)
        val skip = view.findViewById<TextView>(R.id.tv_board_screen2_skip)

        skip.setOnClickListener {
            activity?.finish()
            val intent = Intent(context, DashboardActivity::class.java)
            startActivity(intent)
        }

        val next = view.findViewById<Button>(R.id.btn_board_screen2_next)
        // Only the highlighted figures use #3BD391; the surrounding text is drawn in #808080.
        description.text = Html.fromHtml("<font color=#808080>This generates over </font><font color=#3BD391>20,000 </font><font color=#808080>Metric Tons of</font><font color=#3BD391> CO2 </font><font color=#808080>emissions per year.")

        next.setOnClickListener {
            // Throws if the fragment is detached or if its host is not an OnBoardScreenActivity.
            val activity = activity as OnBoardScreenActivity?
            activity!!.pager.setCurrentItem(2)
        }
    }
}
