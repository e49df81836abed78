package com.ixdator.triskel.ModelClass.OfferedRidesListModel;

/**
 * Same row shape as Ride.
 */
public class BookingRequestConfirm extends Ride
{

private final static long serialVersionUID = 1L;

}
