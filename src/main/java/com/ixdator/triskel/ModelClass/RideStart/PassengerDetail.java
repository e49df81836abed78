/*
 * Holds one entry of RideActivityModel's passenger_details list: a name, a phone number, an image,
 * and a pickup point read by Gson.
 */
package com.ixdator.triskel.ModelClass.RideStart;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class PassengerDetail
{

@SerializedName("name")
@Expose
private String name;
@SerializedName("mobile_number")
@Expose
private String mobileNumber;
@SerializedName("profile_image")
@Expose
private String profileImage;
/**
 * Coordinates arrive as strings, so callers must parse them to numbers before use. A blank or
 * malformed value fails at that parse, not here.
 */
@SerializedName("pickup_latitude")
@Expose
private String pickupLatitude;
/**
 * The longitude key is pick_longitude, not pickup_longitude as in RideDetails. Renaming it to
 * match would stop Gson filling this field.
 */
@SerializedName("pick_longitude")
@Expose
private String pickLongitude;

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getMobileNumber() {
return mobileNumber;
}

public void setMobileNumber(String mobileNumber) {
this.mobileNumber = mobileNumber;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public String getPickupLatitude() {
return pickupLatitude;
}

public void setPickupLatitude(String pickupLatitude) {
this.pickupLatitude = pickupLatitude;
}

public String getPickLongitude() {
return pickLongitude;
}

public void setPickLongitude(String pickLongitude) {
this.pickLongitude = pickLongitude;
}

}
