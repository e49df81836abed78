/*
 * Gson target for one response that splits bookings into three lists: confirmed, awaiting and
 * rejected. AwaitingBooking and RejectedBooking both extend ConfirmedBooking and add nothing. All
 * three lists therefore hold the same row fields, and code written for a ConfirmedBooking can read
 * an element from any of them.
 */
package com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ConfirmAndAwaitingRidesModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * Each of the three lists is filled on its own. A key missing from the JSON leaves that list null
 * rather than empty, so check each one before use.
 */
@SerializedName("confirmed_bookings")
@Expose
private List<ConfirmedBooking> confirmedBookings = null;
@SerializedName("awaiting_bookings")
@Expose
private List<AwaitingBooking> awaitingBookings = null;
@SerializedName("rejected_bookings")
@Expose
private List<RejectedBooking> rejectedBookings = null;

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

public List<ConfirmedBooking> getConfirmedBookings() {
return confirmedBookings;
}

public void setConfirmedBookings(List<ConfirmedBooking> confirmedBookings) {
this.confirmedBookings = confirmedBookings;
}

public List<AwaitingBooking> getAwaitingBookings() {
return awaitingBookings;
}

public void setAwaitingBookings(List<AwaitingBooking> awaitingBookings) {
this.awaitingBookings = awaitingBookings;
}

public List<RejectedBooking> getRejectedBookings() {
return rejectedBookings;
}

public void setRejectedBookings(List<RejectedBooking> rejectedBookings) {
this.rejectedBookings = rejectedBookings;
}

}
