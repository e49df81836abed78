/*
 * First onboarding page, which shows a coloured statistic and offers two ways to move on. Skip
 * finishes the host activity and opens DashboardActivity. Next moves the pager of the host
 * OnBoardScreenActivity to position 1.
 */
package com.ixdator.triskel.Fragments

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.ixdator.triskel.DashboardActivity
import com.ixdator.triskel.OnBoardScreenActivity
import com.ixdator.triskel.R

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class OnBoardFragment1 : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        val view = inflater.inflate(R.layout.fragment_on_board_fragment1, container, false)
        init(view)
        return view
    }

    private fun init(view: View)
    {
        val skip = view.findViewById<TextView>(R.id.tv_board_screen1_skip)
        val container = view.findViewById<FrameLayout>(R.id.fmlyt_container)

        skip.setOnClickListener {
            activity?.finish()
            val intent = Intent(context, DashboardActivity::class.java)
            startActivity(intent)
        }

        val next = view.findViewById<Button>(R.id.btn_board_screen1_next)
        val description = view.findViewById<TextView>(R.id.descriptionText)
        // Html.fromHtml renders each font tag in its own colour, so the figures appear in #3BD391
        // and the rest of the sentence in #808080.
        description.text = Html.fromHtml("<font color=#3BD391>56% </font><font color=#808080>of working adults (29556) travel to work by private car, </font><font color=#3BD391> 40% </font><font color=#808080>of them alone in their vehicle (21139)</font>")

        next.setOnClickListener {
            // The cast and !! throw if the host is not an OnBoardScreenActivity or the fragment is
            // detached. Pager positions start at 0.
            val activity = activity as OnBoardScreenActivity?
            activity!!.pager.setCurrentItem(1)
        }
    }
}
