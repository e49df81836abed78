/*
 * Last onboarding page: both Skip and Next finish the host activity and open DashboardActivity, so
 * there is no further pager step from here.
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
import com.ixdator.triskel.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OnBoardFragment3 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater.inflate(R.layout.fragment_on_board_fragment3, container, false)
        init(view)
        return view
    }

    private fun init(view: View)
    {
        val skip = view.findViewById<TextView>(R.id.tv_board_screen3_skip)
        val description = view.findViewById<TextView>(R.id.descriptionText)

        skip.setOnClickListener {
            activity?.finish()
            val intent = Intent(context, DashboardActivity::class.java)
            startActivity(intent)
        }

        val next = view.findViewById<Button>(R.id.btn_board_screen3_next)

        // Uses the same colour scheme as the earlier pages, with #3BD391 for the figures and
        // #808080 for the text.
        description.text = Html.fromHtml("<font color=#808080>Removing</font><font color=#3BD391> 10% </font><font color=#808080>of these emissions would save the equivalent consumption of about</font><font color=#3BD391> 750 </font><font color=#808080> households p/year!</font>")

        // Next ends onboarding exactly as Skip does, instead of moving the pager.
        next.setOnClickListener {
            activity?.finish()
            val intent = Intent(context, DashboardActivity::class.java)
            startActivity(intent)
        }
    }
}
