/*
 * Gson target for a booking confirmation reply: a success code, a message, and a nested
 * BookingRideDetails object under ride_details_booking.
 */
package com.ixdator.triskel.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmBookingModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * This is null when the response omits the ride_details_booking key. Check it before reading any
 * of its fields.
 */
@SerializedName("ride_details_booking")
@Expose
private BookingRideDetails ride_details_booking;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public BookingRideDetails getRide_details_booking() {
return ride_details_booking;
}

public void setRide_details_booking(BookingRideDetails ride_details_booking) {
this.ride_details_booking = ride_details_booking;
}

}
