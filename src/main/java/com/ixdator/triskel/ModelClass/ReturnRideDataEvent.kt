/*
 * Return ride status as code and text, plus nullable date and time.
 */
package com.ixdator.triskel.ModelClass

class ReturnRideDataEvent(
    var returnStatusValue: Int,
    var returnStatusText: String,
    var returnDate: String?,
    var returnTime: String?
)
