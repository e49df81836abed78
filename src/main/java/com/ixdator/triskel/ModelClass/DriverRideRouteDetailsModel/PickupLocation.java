/*
 * Serializable pickup stop inside RideDetails: location and city text, a time string, coordinates
 * and a pickup_status integer.
 */
package com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class PickupLocation implements Serializable
{

@SerializedName("location")
@Expose
private String location;
@SerializedName("city")
@Expose
private String city;
@SerializedName("time")
@Expose
private String time;
/**
 * Latitude and longitude are Strings here, unlike the Double fields of BookingPickupLocations. A
 * caller must run Double.parseDouble before using them as numbers, and that call throws on null or
 * non-numeric text.
 */
@SerializedName("latitude")
@Expose
private String latitude;
@SerializedName("longitude")
@Expose
private String longitude;
/**
 * Boxed Integer read from pickup_status. It is null when the key is absent, so unboxing it without
 * a check throws NullPointerException.
 */
@SerializedName("pickup_status")
@Expose
private Integer pickup_status;
private final static long serialVersionUID = 460751016283080709L;

public String getLocation() {
return location;
}

public void setLocation(String location) {
this.location = location;
}

public String getCity() {
return city;
}

public void setCity(String city) {
this.city = city;
}

public String getTime() {
return time;
}

public void setTime(String time) {
this.time = time;
}

public String getLatitude() {
return latitude;
}

public void setLatitude(String latitude) {
this.latitude = latitude;
}

public String getLongitude() {
return longitude;
}

public void setLongitude(String longitude) {
this.longitude = longitude;
}

public Integer getPickup_status() {
return pickup_status;
}

public void setPickup_status(Integer pickup_status) {
this.pickup_status = pickup_status;
}

}
