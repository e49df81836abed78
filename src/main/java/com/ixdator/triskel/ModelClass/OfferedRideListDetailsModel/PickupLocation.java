/*
 * Pickup stop for an offered ride: city, location, time and coordinates, all Strings. Unlike the
 * DriverRideRouteDetailsModel PickupLocation, it has no pickup_status and is not Serializable.
 */
package com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PickupLocation
{

@SerializedName("city")
@Expose
private String city;
@SerializedName("location")
@Expose
private String location;
@SerializedName("time")
@Expose
private String time;
/**
 * The coordinates are text, so Double.parseDouble is needed before numeric use. That call throws
 * on null or non-numeric input.
 */
@SerializedName("latitude")
@Expose
private String latitude;
@SerializedName("longitude")
@Expose
private String longitude;

public String getCity() {
return city;
}

public void setCity(String city) {
this.city = city;
}

public String getLocation() {
return location;
}

public void setLocation(String location) {
this.location = location;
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

}
