/*
 * Holds a country code and yotiToken for the whole process; each getter throws
 * NullPointerException if it is called before its setter.
 */
package com.ixdator.triskel.helperfunction

object CountrycodeHelper
{
    var countryCode: String?=null
    var yotiToken: String?=null

    fun setCode(countryCode: String)
    {
        this.countryCode=countryCode
    }

    fun getCode(): String
    {
        return countryCode!!
    }

    fun setYotiTokens(yotiToken: String)
    {
        this.yotiToken=yotiToken
    }

    fun getYotiTokens(): String
    {
        return yotiToken!!
    }
}
