/*
 * Carries one ride row for the offered-rides lists. BookingRequestConfirm, CancelledRides,
 * CompletedRides and NoRequestAvailable extend it without adding fields, so every field and
 * accessor here is shared by all four. Gson fills each field from its @SerializedName key and
 * leaves a field null when its key is absent.
 */
package com.ixdator.triskel.ModelClass.OfferedRidesListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ride implements Serializable
{

@SerializedName("ride_id")
@Expose
private Integer rideId;
@SerializedName("from_location")
@Expose
private String fromLocation;
@SerializedName("to_location")
@Expose
private String toLocation;
@SerializedName("date_time")
@Expose
private String dateTime;
@SerializedName("stops")
@Expose
private Integer stops;
@SerializedName("seats")
@Expose
private Integer seats;
@SerializedName("status")
@Expose
private Integer status;
/**
 * Changing this value makes Java serialization reject Ride objects written under the old value.
 * Each subclass declares its own serialVersionUID as well, so both values matter when reading a
 * subclass instance back.
 */
private final static long serialVersionUID = 2630261915393131918L;

public Integer getRideId() {
return rideId;
}

public void setRideId(Integer rideId) {
this.rideId = rideId;
}

public String getFromLocation() {
return fromLocation;
}

public void setFromLocation(String fromLocation) {
this.fromLocation = fromLocation;
}

public String getToLocation() {
return toLocation;
}

public void setToLocation(String toLocation) {
this.toLocation = toLocation;
}

public String getDateTime() {
return dateTime;
}

public void setDateTime(String dateTime) {
this.dateTime = dateTime;
}

public Integer getStops() {
return stops;
}

public void setStops(Integer stops) {
this.stops = stops;
}

public Integer getSeats() {
return seats;
}

public void setSeats(Integer seats) {
this.seats = seats;
}

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

}
