/*
 * Declares the callbacks that receive a parsed reply, a transport failure, or a text error.
 */
package com.alrotia.liveconnect.productlist.interfaces

import org.json.JSONException

interface CallBackInterface {
    @Throws(JSONException::class)
    fun <T> handleResponse(response: T, resultCode: Int)
    fun handleError(error: Throwable, resultCode: Int)
    fun ErrorMessage(errormessage: String)
}
