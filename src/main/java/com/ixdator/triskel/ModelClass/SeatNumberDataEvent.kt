/*
 * Holds one seat number string; RxBus listeners can select it by class.
 */
package com.ixdator.triskel.ModelClass

class SeatNumberDataEvent(var seatNo: String) {

}
