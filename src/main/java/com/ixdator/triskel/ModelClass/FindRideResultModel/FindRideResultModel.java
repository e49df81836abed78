/*
 * Gson target for a ride search reply: a success code, a message and a list of Ride results.
 */
package com.ixdator.triskel.ModelClass.FindRideResultModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class FindRideResultModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The list is null rather than empty when the rides key is missing. An empty JSON array gives an
 * empty list.
 */
@SerializedName("rides")
@Expose
private List<Ride> rides = null;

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

public List<Ride> getRides() {
return rides;
}

public void setRides(List<Ride> rides) {
this.rides = rides;
}

}
