/*
 * Declares an open, empty class that other classes may extend.
 */
package com.ixdator.triskel.ModelClass

public open class BoatLocationSearchModelLocationModelExternalSynthetic0 {
}
