/*
 * Wraps one mutable string as an event payload, with data-class equality and copy.
 */
package com.ixdator.triskel.ModelClass

data class YotiSuccessEvent(
    var data: String
)
