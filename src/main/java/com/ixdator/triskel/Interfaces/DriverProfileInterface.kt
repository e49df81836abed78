/*
 * Single-method callback that hands the implementer one Ride from FindRideResultModel.
 */
package com.ixdator.triskel.Interfaces

import com.ixdator.triskel.ModelClass.FindRideResultModel.Ride

interface DriverProfileInterface {
    fun onRowClick(ride: Ride)
}
