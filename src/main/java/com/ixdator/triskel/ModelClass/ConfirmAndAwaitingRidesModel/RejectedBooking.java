package com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel;

/**
 * Same row shape as ConfirmedBooking.
 */
public class RejectedBooking extends ConfirmedBooking
{

}
