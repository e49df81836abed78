/*
 * Holds one vehicle of a user profile: display strings for make, model, type and colour alongside
 * their numeric ids, plus seats, image, registration and default status. It is Serializable with a
 * fixed serialVersionUID, so instances can be written with Java serialization and read back while
 * that value and the field layout stay compatible. Gson fills every field from its @SerializedName
 * key and leaves absent keys null.
 */
package com.ixdator.triskel.ModelClass.user_profile_Details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserVehicleDetail implements Serializable
{

/**
 * id is a String while make_id and the other ids are Integers. Gson's string reading also accepts
 * a JSON number, so id 7 arrives as the text 7.
 */
@SerializedName("id")
@Expose
private String id;
/**
 * make holds the name and make_id the number, from separate keys. Setting one does not update the
 * other, so code that edits a vehicle must set both.
 */
@SerializedName("make")
@Expose
private String make;
@SerializedName("model")
@Expose
private String model;
@SerializedName("vehicle_type")
@Expose
private String vehicleType;
@SerializedName("vehicle_color")
@Expose
private String vehicleColor;
@SerializedName("register_number")
@Expose
private String registerNumber;
/**
 * defaultStatus is a string, so any check for the default vehicle compares text. This class does
 * not fix the values it can hold.
 */
@SerializedName("default_status")
@Expose
private String defaultStatus;
@SerializedName("no_of_seats")
@Expose
private Integer no_of_seats;
@SerializedName("image")
@Expose
private String image;
@SerializedName("registered_year")
@Expose
private String registered_year;
/**
 * vehicle_number and register_number are separate keys, each with its own field, and neither is
 * derived from the other.
 */
@SerializedName("vehicle_number")
@Expose
private String vehicle_number;
@SerializedName("make_id")
@Expose
private Integer make_id;
@SerializedName("vehicle_type_id")
@Expose
private Integer vehicle_type_id;
@SerializedName("model_id")
@Expose
private Integer model_id;
@SerializedName("vehicle_color_id")
@Expose
private Integer vehicle_color_id;
@SerializedName("eco_category_id")
@Expose
private Integer eco_category_id;
/**
 * Changing this number makes previously serialized UserVehicleDetail objects fail to load with
 * InvalidClassException.
 */
private final static long serialVersionUID = 1376654084319926305L;

public String getId() {
return id;
}

public void setId(String id) {
this.id = id;
}

public String getMake() {
return make;
}

public void setMake(String make) {
this.make = make;
}

public String getModel() {
return model;
}

public void setModel(String model) {
this.model = model;
}

public String getVehicleType() {
return vehicleType;
}

public void setVehicleType(String vehicleType) {
this.vehicleType = vehicleType;
}

public String getVehicleColor() {
return vehicleColor;
}

public void setVehicleColor(String vehicleColor) {
this.vehicleColor = vehicleColor;
}

public String getRegisterNumber() {
return registerNumber;
}

public void setRegisterNumber(String registerNumber) {
this.registerNumber = registerNumber;
}

public String getDefaultStatus() {
return defaultStatus;
}

public void setDefaultStatus(String defaultStatus) {
this.defaultStatus = defaultStatus;
}

public Integer getNo_of_seats() {
return no_of_seats;
}

public void setNo_of_seats(Integer no_of_seats) {
this.no_of_seats = no_of_seats;
}

public String getImage() {
return image;
}

public void setImage(String image) {
this.image = image;
}

public String getRegistered_year() {
return registered_year;
}

public void setRegistered_year(String registered_year) {
this.registered_year = registered_year;
}

public String getVehicle_number() {
return vehicle_number;
}

public void setVehicle_number(String vehicle_number) {
this.vehicle_number = vehicle_number;
}

public Integer getMake_id() {
return make_id;
}

public void setMake_id(Integer make_id) {
this.make_id = make_id;
}

public Integer getVehicle_type_id() {
return vehicle_type_id;
}

public void setVehicle_type_id(Integer vehicle_type_id) {
this.vehicle_type_id = vehicle_type_id;
}

public Integer getModel_id() {
return model_id;
}

public void setModel_id(Integer model_id) {
this.model_id = model_id;
}

public Integer getVehicle_color_id() {
return vehicle_color_id;
}

public void setVehicle_color_id(Integer vehicle_color_id) {
this.vehicle_color_id = vehicle_color_id;
}

public Integer getEco_category_id() {
return eco_category_id;
}

public void setEco_category_id(Integer eco_category_id) {
this.eco_category_id = eco_category_id;
}

}
