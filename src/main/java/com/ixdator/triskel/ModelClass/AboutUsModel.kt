/*
 * Data holder nesting a success code, message and content string inside returnArr.
 */
package com.ixdator.triskel.ModelClass

data class AboutUsModel(
    var returnArr: responseObject
) {
    data class responseObject(
        var success: Int,
        var message: String,
        var content: String
    )
}
