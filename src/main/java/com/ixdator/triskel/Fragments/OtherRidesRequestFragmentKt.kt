package com.ixdator.triskel.Fragments

// TODO: Rename parameter arguments, choose names that match
// the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
private const val ARG_PARAM1 = "param1"
/**
 * Bundle argument key, visible only within this file.
 */
private const val ARG_PARAM2 = "param2"
