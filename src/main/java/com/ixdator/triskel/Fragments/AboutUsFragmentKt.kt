/*
 * Declares two file-private argument key constants.
 */
package com.ixdator.triskel.Fragments

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
