/*
 * Pairs a success value with ride requests and implements java.io.Serializable.
 */
package com.ixdator.triskel.ModelClass

import java.io.Serializable

data class MyRequestDataModel(
    var success: Int,
    var ride_requests:List<MyRequestModel>
): Serializable
