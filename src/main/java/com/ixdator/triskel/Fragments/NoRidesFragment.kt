package com.ixdator.triskel.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.ixdator.triskel.R

/**
 * HomeActivity's fallback page when no bottom item matches: a plain "no rides" layout.
 */
class NoRidesFragment : Fragment()
{

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
    {
        return inflater.inflate(R.layout.fragment_no_rides, container, false)
    }
}
