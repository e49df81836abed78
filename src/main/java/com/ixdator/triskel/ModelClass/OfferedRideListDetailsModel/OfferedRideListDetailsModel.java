/*
 * Gson target for one offered ride. The success code and message wrap a single Rides object, not a
 * list, even though the key is named rides. Rides carries an id, status, alert, date, pickup time,
 * a pending-time integer, PickupLocation stops and RideBooking entries. The PickupLocation used
 * here is the one in this package, which has String coordinates and no pickup_status.
 */
package com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OfferedRideListDetailsModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The rides key maps to one object. If the server sent a JSON array under this key, Gson would
 * fail with a JsonSyntaxException.
 */
@SerializedName("rides")
@Expose
private Rides rides;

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

public Rides getRides() {
return rides;
}

public void setRides(Rides rides) {
this.rides = rides;
}

public static class Rides {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("ride_status")
@Expose
private String rideStatus;
@SerializedName("ride_start_alert")
@Expose
private String ride_start_alert;
@SerializedName("ride_date")
@Expose
private String ride_date;
@SerializedName("ride_pickup_time")
@Expose
private String ride_pickup_time;
/**
 * time_pending is a boxed Integer with no unit stated in this class. It stays null when the key is
 * missing.
 */
@SerializedName("time_pending")
@Expose
private Integer time_pending;
/**
 * Both lists are null when their keys are absent. pickupLocations follows the order of the JSON
 * array.
 */
@SerializedName("pickup_locations")
@Expose
private List<PickupLocation> pickupLocations = null;
@SerializedName("ride_booking")
@Expose
private List<RideBooking> rideBooking = null;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getRideStatus() {
return rideStatus;
}

public void setRideStatus(String rideStatus) {
this.rideStatus = rideStatus;
}

public String getRide_start_alert() {
return ride_start_alert;
}

public void setRide_start_alert(String ride_start_alert) {
this.ride_start_alert = ride_start_alert;
}

public String getRide_date() {
return ride_date;
}

public void setRide_date(String ride_date) {
this.ride_date = ride_date;
}

public String getRide_pickup_time() {
return ride_pickup_time;
}

public void setRide_pickup_time(String ride_pickup_time) {
this.ride_pickup_time = ride_pickup_time;
}

public Integer getTime_pending() {
return time_pending;
}

public void setTime_pending(Integer time_pending) {
this.time_pending = time_pending;
}

public List<PickupLocation> getPickupLocations() {
return pickupLocations;
}

public void setPickupLocations(List<PickupLocation> pickupLocations) {
this.pickupLocations = pickupLocations;
}

public List<RideBooking> getRideBooking() {
return rideBooking;
}

public void setRideBooking(List<RideBooking> rideBooking) {
this.rideBooking = rideBooking;
}

}

}
