/*
 * Decodes a ride-details response. success and message report status, ride_details and
 * user_details become nested objects, and commuter and seat_count are plain integers. Gson reads
 * all of them through their @SerializedName keys.
 */
package com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverRideRouteDetailsModel implements Serializable
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
@SerializedName("ride_details")
@Expose
private RideDetails rideDetails;
@SerializedName("user_details")
@Expose
private UserDetails userDetails;
@SerializedName("commuter")
@Expose
private Integer commuter;
/**
 * The Java field keeps the JSON key's underscore spelling, so its accessors are getSeat_count and
 * setSeat_count, unlike the camel-case names of the other fields.
 */
@SerializedName("seat_count")
@Expose
private Integer seat_count;
/**
 * Serialization also writes the nested RideDetails and UserDetails objects, so those types must be
 * Serializable as well.
 */
private final static long serialVersionUID = -8009898275574554207L;

public Integer getSeat_count() {
    return seat_count;
}

public void setSeat_count(Integer seat_count) {
    this.seat_count = seat_count;
}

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

public RideDetails getRideDetails() {
return rideDetails;
}

public void setRideDetails(RideDetails rideDetails) {
this.rideDetails = rideDetails;
}

public UserDetails getUserDetails() {
return userDetails;
}

public void setUserDetails(UserDetails userDetails) {
this.userDetails = userDetails;
}

public Integer getCommuter() {
return commuter;
}

public void setCommuter(Integer commuter) {
this.commuter = commuter;
}

}
