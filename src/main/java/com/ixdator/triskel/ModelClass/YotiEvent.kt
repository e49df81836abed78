/*
 * Carries the token string that the Yoti receiver publishes on the event bus.
 */
package com.ixdator.triskel.ModelClass

data class YotiEvent(
    var data: String
)
