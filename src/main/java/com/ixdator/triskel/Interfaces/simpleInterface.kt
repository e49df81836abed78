/*
 * Single callback that passes a type string to the implementer.
 */
package com.ixdator.triskel.Interfaces

interface simpleInterface {
    fun onClick(type: String)
}
