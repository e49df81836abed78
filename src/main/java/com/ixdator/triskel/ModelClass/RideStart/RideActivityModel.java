/*
 * Models a ride response made of a success code, a message, a nested RideDetails with pickup and
 * drop-off coordinates, and a list of PassengerDetail entries. Gson fills the outer object and
 * builds the nested RideDetails and each list element from their own @SerializedName keys. Nothing
 * links the passengers' pickup points to the ride's points.
 */
package com.ixdator.triskel.ModelClass.RideStart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideActivityModel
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
/**
 * Null when passenger_details is absent and empty when it is an empty array, so both cases need
 * handling.
 */
@SerializedName("passenger_details")
@Expose
private List<PassengerDetail> passengerDetails = null;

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

public List<PassengerDetail> getPassengerDetails() {
return passengerDetails;
}

public void setPassengerDetails(List<PassengerDetail> passengerDetails) {
this.passengerDetails = passengerDetails;
}

/**
 * Declared static, so Gson can construct it on its own while parsing. All four coordinates are
 * strings.
 */
public static class RideDetails {

@SerializedName("pickup_latitude")
@Expose
private String pickupLatitude;
@SerializedName("pickup_longitude")
@Expose
private String pickupLongitude;
@SerializedName("dropoff_latitude")
@Expose
private String dropoffLatitude;
@SerializedName("dropoff_longitude")
@Expose
private String dropoffLongitude;

public String getPickupLatitude() {
return pickupLatitude;
}

public void setPickupLatitude(String pickupLatitude) {
this.pickupLatitude = pickupLatitude;
}

public String getPickupLongitude() {
return pickupLongitude;
}

public void setPickupLongitude(String pickupLongitude) {
this.pickupLongitude = pickupLongitude;
}

public String getDropoffLatitude() {
return dropoffLatitude;
}

public void setDropoffLatitude(String dropoffLatitude) {
this.dropoffLatitude = dropoffLatitude;
}

public String getDropoffLongitude() {
return dropoffLongitude;
}

public void setDropoffLongitude(String dropoffLongitude) {
this.dropoffLongitude = dropoffLongitude;
}

}

}
