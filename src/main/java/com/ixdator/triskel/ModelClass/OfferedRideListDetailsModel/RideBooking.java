/*
 * Holds one booking row of an offered ride, read from JSON by Gson. Each field is filled from the
 * key in its @SerializedName, and the getters and setters only read and write those fields, with
 * no checks or conversions. All fields are boxed, so a key missing from the response leaves its
 * field null rather than zero, and callers must null-check before unboxing.
 */
package com.ixdator.triskel.ModelClass.OfferedRideListDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideBooking
{

@SerializedName("book_id")
@Expose
private Integer bookId;
@SerializedName("passenger_name")
@Expose
private String passengerName;
@SerializedName("profile_image")
@Expose
private String profileImage;
@SerializedName("time")
@Expose
private String time;
@SerializedName("location")
@Expose
private String location;
/**
 * Integer rejects a fractional JSON value: 2 or 2.0 parse as 2, but 2.5 makes Gson fail the whole
 * response.
 */
@SerializedName("no_of_seats")
@Expose
private Integer noOfSeats;
@SerializedName("status")
@Expose
private Integer status;
/**
 * table_status is text while status is a number. They come from separate keys, and setting one
 * does not change the other.
 */
@SerializedName("table_status")
@Expose
private String table_status;
@SerializedName("yoti_verified")
@Expose
private Integer yoti_verified;

public Integer getBookId() {
return bookId;
}

public void setBookId(Integer bookId) {
this.bookId = bookId;
}

public String getPassengerName() {
return passengerName;
}

public void setPassengerName(String passengerName) {
this.passengerName = passengerName;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public String getTime() {
return time;
}

public void setTime(String time) {
this.time = time;
}

public String getLocation() {
return location;
}

public void setLocation(String location) {
this.location = location;
}

public Integer getNoOfSeats() {
return noOfSeats;
}

public void setNoOfSeats(Integer noOfSeats) {
this.noOfSeats = noOfSeats;
}

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

public String getTable_status() {
return table_status;
}

public void setTable_status(String table_status) {
this.table_status = table_status;
}

public Integer getYoti_verified() {
return yoti_verified;
}

public void setYoti_verified(Integer yoti_verified) {
this.yoti_verified = yoti_verified;
}

}
