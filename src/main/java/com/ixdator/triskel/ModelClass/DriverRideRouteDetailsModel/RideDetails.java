/*
 * Serializable ride record mapped by Gson: an id, two status fields, date and time strings, a seat
 * count, and two lists. One list holds PickupLocation stops and the other holds RideVehicle
 * entries. Java serialization of the whole object also writes both lists, so their element types
 * must be Serializable too.
 */
package com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class RideDetails implements Serializable
{

@SerializedName("id")
@Expose
private Integer id;
/**
 * status is an Integer code, while ride_status is a separate String key. This class does not tie
 * one to the other.
 */
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("ride_status")
@Expose
private String ride_status;
@SerializedName("date")
@Expose
private String date;
@SerializedName("time")
@Expose
private String time;
@SerializedName("no_of_seats")
@Expose
private Integer no_of_seats;
/**
 * Both lists start null and stay null when their keys are absent. pickupLocations keeps the order
 * of the JSON array.
 */
@SerializedName("pickup_locations")
@Expose
private List<PickupLocation> pickupLocations = null;
@SerializedName("ride_vehicle")
@Expose
private List<RideVehicle> rideVehicle = null;
private final static long serialVersionUID = 744670917426371564L;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

public String getRide_status() {
return ride_status;
}

public void setRide_status(String ride_status) {
this.ride_status = ride_status;
}

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public String getTime() {
return time;
}

public void setTime(String time) {
this.time = time;
}

public Integer getNo_of_seats() {
return no_of_seats;
}

public void setNo_of_seats(Integer no_of_seats) {
this.no_of_seats = no_of_seats;
}

public List<PickupLocation> getPickupLocations() {
return pickupLocations;
}

public void setPickupLocations(List<PickupLocation> pickupLocations) {
this.pickupLocations = pickupLocations;
}

public List<RideVehicle> getRideVehicle() {
return rideVehicle;
}

public void setRideVehicle(List<RideVehicle> rideVehicle) {
this.rideVehicle = rideVehicle;
}

}
