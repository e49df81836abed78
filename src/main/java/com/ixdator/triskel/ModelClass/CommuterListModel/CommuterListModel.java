/*
 * Gson target for a response with an integer success code, a booking date string and a list of
 * CommuterDetail rows.
 */
package com.ixdator.triskel.ModelClass.CommuterListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CommuterListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("booking_date")
@Expose
private String bookingDate;
/**
 * The list starts null and stays null when the key is absent, so check it before iterating. An
 * empty JSON array gives an empty list.
 */
@SerializedName("commuter_details")
@Expose
private List<CommuterDetail> commuterDetails = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public String getBookingDate() {
return bookingDate;
}

public void setBookingDate(String bookingDate) {
this.bookingDate = bookingDate;
}

public List<CommuterDetail> getCommuterDetails() {
return commuterDetails;
}

public void setCommuterDetails(List<CommuterDetail> commuterDetails) {
this.commuterDetails = commuterDetails;
}

}
