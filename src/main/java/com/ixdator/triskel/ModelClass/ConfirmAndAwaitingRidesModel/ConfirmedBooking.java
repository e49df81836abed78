/*
 * One booking row as Gson maps it: ids, two status values, driver name and image, route ends, date
 * and pickup time, seat count, vehicle details and a rating. It is the base class of
 * AwaitingBooking and RejectedBooking, which add no fields. A field added here therefore appears
 * in every list of ConfirmAndAwaitingRidesModel.
 */
package com.ixdator.triskel.ModelClass.ConfirmAndAwaitingRidesModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ConfirmedBooking
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("ride_id")
@Expose
private Integer rideId;
/**
 * The response carries two status keys: table_status as text and status as an Integer. They are
 * separate keys, and nothing here derives one from the other.
 */
@SerializedName("table_status")
@Expose
private String tableStatus;
@SerializedName("status")
@Expose
private Integer status;
@SerializedName("driver")
@Expose
private String driver;
@SerializedName("driver_image")
@Expose
private String driverImage;
/**
 * Boxed Integer read from the yoti_verified key. It is null when the key is absent, so compare it
 * with equals or check for null before unboxing.
 */
@SerializedName("yoti_verified")
@Expose
private Integer yoti_verified;
@SerializedName("from")
@Expose
private String from;
@SerializedName("to")
@Expose
private String to;
@SerializedName("date")
@Expose
private String date;
@SerializedName("pickup_time")
@Expose
private String pickupTime;
/**
 * seat_count is kept as a String, so it must be parsed before any arithmetic. Integer.parseInt
 * throws NumberFormatException on non-numeric text, for example "two".
 */
@SerializedName("seat_count")
@Expose
private String seatCount;
@SerializedName("make")
@Expose
private String make;
@SerializedName("vehicle_model")
@Expose
private String vehicleModel;
@SerializedName("color")
@Expose
private String color;
@SerializedName("vehicle_number")
@Expose
private String vehicleNumber;
/**
 * user_rating maps to Float, so a JSON number such as 4 or 4.5 fits. An absent key leaves null.
 */
@SerializedName("user_rating")
@Expose
private Float userRating;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getRideId() {
return rideId;
}

public void setRideId(Integer rideId) {
this.rideId = rideId;
}

public String getTableStatus() {
return tableStatus;
}

public void setTableStatus(String tableStatus) {
this.tableStatus = tableStatus;
}

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

public String getDriver() {
return driver;
}

public void setDriver(String driver) {
this.driver = driver;
}

public String getDriverImage() {
return driverImage;
}

public void setDriverImage(String driverImage) {
this.driverImage = driverImage;
}

public Integer getYoti_verified() {
return yoti_verified;
}

public void setYoti_verified(Integer yoti_verified) {
this.yoti_verified = yoti_verified;
}

public String getFrom() {
return from;
}

public void setFrom(String from) {
this.from = from;
}

public String getTo() {
return to;
}

public void setTo(String to) {
this.to = to;
}

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public String getPickupTime() {
return pickupTime;
}

public void setPickupTime(String pickupTime) {
this.pickupTime = pickupTime;
}

public String getSeatCount() {
return seatCount;
}

public void setSeatCount(String seatCount) {
this.seatCount = seatCount;
}

public String getMake() {
return make;
}

public void setMake(String make) {
this.make = make;
}

public String getVehicleModel() {
return vehicleModel;
}

public void setVehicleModel(String vehicleModel) {
this.vehicleModel = vehicleModel;
}

public String getColor() {
return color;
}

public void setColor(String color) {
this.color = color;
}

public String getVehicleNumber() {
return vehicleNumber;
}

public void setVehicleNumber(String vehicleNumber) {
this.vehicleNumber = vehicleNumber;
}

public Float getUserRating() {
return userRating;
}

public void setUserRating(Float userRating) {
this.userRating = userRating;
}

}
