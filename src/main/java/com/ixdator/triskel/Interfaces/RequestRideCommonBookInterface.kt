/*
 * Single callback reporting an integer position to the implementer.
 */
package com.ixdator.triskel.Interfaces

interface RequestRideCommonBookInterface {
    fun onpageSelected(position: Int)
}
