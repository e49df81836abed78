/*
 * Holds one map key for the whole process; getmapKey throws if called before setMapkey.
 */
package com.ixdator.triskel.helperfunction

object MapKeyStoreHelper
{
    var mapKey: String?=null

    fun setMapkey(key: String)
    {
        mapKey=key
    }

    fun getmapKey(): String
    {
        return mapKey!!
    }
}
