/*
 * Wraps a list of SpecialRequest entries so they travel as one event.
 */
package com.ixdator.triskel.ModelClass

import com.ixdator.triskel.ModelClass.SpecialRequestModel.SpecialRequest

import java.util.ArrayList

class SpecialRequestListDataEvent(var specialRequestArrayList: ArrayList<SpecialRequest>) {
}
