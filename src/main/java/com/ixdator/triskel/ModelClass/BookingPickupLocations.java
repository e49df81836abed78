/*
 * Gson-mapped pickup point for a booking, holding an id, location text, a time string, coordinates
 * and a location_id. It also keeps a local selection flag that the JSON does not fill. Because the
 * class is Serializable, an instance can pass through Java serialization as one object.
 */
package com.ixdator.triskel.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BookingPickupLocations implements Serializable
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("location")
@Expose
private String location;
@SerializedName("time")
@Expose
private String time;
/**
 * Coordinates arrive as JSON numbers and map to boxed Double. A missing key leaves null, and
 * unboxing that null to double throws NullPointerException.
 */
@SerializedName("latitude")
@Expose
private Double latitude;
@SerializedName("longitude")
@Expose
private Double longitude;
@SerializedName("location_id")
@Expose
private Integer location_id;
private boolean isSeletced;
/**
 * Gson skips this field because it is static. It fixes the class version for Java serialization.
 */
private final static long serialVersionUID = 3766514744687404936L;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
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

public Double getLatitude() {
return latitude;
}

public void setLatitude(Double latitude) {
this.latitude = latitude;
}

public Double getLongitude() {
return longitude;
}

public void setLongitude(Double longitude) {
this.longitude = longitude;
}

public Integer getLocation_id() {
return location_id;
}

public void setLocation_id(Integer location_id) {
this.location_id = location_id;
}

public boolean isSeletced() {
return isSeletced;
}

public void setSeletced(boolean isSeletced) {
this.isSeletced = isSeletced;
}

}
