/*
 * Holds two private argument-key constants that are visible only within this file.
 */
@file:JvmName("MyRidesRequestFragmentKt")

package com.ixdator.triskel.Fragments

private const val ARG_PARAM1 = "param1"

private const val ARG_PARAM2 = "param2"
