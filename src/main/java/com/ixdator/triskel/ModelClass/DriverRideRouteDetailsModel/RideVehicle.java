/*
 * Describes one vehicle as delivered in JSON. Gson fills each field from its @SerializedName key,
 * and the accessors pass the values through unchanged.
 */
package com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RideVehicle implements Serializable
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("vehicle_name")
@Expose
private String vehicleName;
@SerializedName("make_name")
@Expose
private String makeName;
@SerializedName("vehicle_model_name")
@Expose
private String vehicleModelName;
@SerializedName("vehicle_color_name")
@Expose
private String vehicleColorName;
/**
 * Text fields such as this keep whatever string the server sends, with no format check.
 */
@SerializedName("vehicle_number")
@Expose
private String vehicleNumber;
/**
 * A String, not a number, so comparing years needs an explicit parse, which throws
 * NumberFormatException on non-numeric text.
 */
@SerializedName("registered_year")
@Expose
private String registeredYear;
/**
 * Holds the photo value as given; nothing here resolves or loads it.
 */
@SerializedName("photo")
@Expose
private String photo;
/**
 * Boxed Integer that is null when the key is absent, so test for null before unboxing it in
 * arithmetic.
 */
@SerializedName("available_seat")
@Expose
private Integer availableSeat;
/**
 * Changing this constant breaks reading of objects serialized with the old value.
 */
private final static long serialVersionUID = -9035642091914935135L;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getVehicleName() {
return vehicleName;
}

public void setVehicleName(String vehicleName) {
this.vehicleName = vehicleName;
}

public String getMakeName() {
return makeName;
}

public void setMakeName(String makeName) {
this.makeName = makeName;
}

public String getVehicleModelName() {
return vehicleModelName;
}

public void setVehicleModelName(String vehicleModelName) {
this.vehicleModelName = vehicleModelName;
}

public String getVehicleColorName() {
return vehicleColorName;
}

public void setVehicleColorName(String vehicleColorName) {
this.vehicleColorName = vehicleColorName;
}

public String getVehicleNumber() {
return vehicleNumber;
}

public void setVehicleNumber(String vehicleNumber) {
this.vehicleNumber = vehicleNumber;
}

public String getRegisteredYear() {
return registeredYear;
}

public void setRegisteredYear(String registeredYear) {
this.registeredYear = registeredYear;
}

public String getPhoto() {
return photo;
}

public void setPhoto(String photo) {
this.photo = photo;
}

public Integer getAvailableSeat() {
return availableSeat;
}

public void setAvailableSeat(Integer availableSeat) {
this.availableSeat = availableSeat;
}

}
