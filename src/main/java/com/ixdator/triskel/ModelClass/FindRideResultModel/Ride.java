/*
 * Holds one ride from a search result, flattened so that route, timing, seat counts, user details
 * and vehicle details all sit on a single object. Gson fills each field from the JSON key named in
 * its @SerializedName, and the getters and setters only pass values through. Nothing here
 * validates or combines fields, so any figure built from several of them is left to callers.
 */
package com.ixdator.triskel.ModelClass.FindRideResultModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Ride implements Serializable
{

/**
 * Boxed Integer, like most numbers here: it is null when the key is missing, so unboxing an
 * unchecked getter result throws NullPointerException.
 */
@SerializedName("ride_id")
@Expose
private Integer rideId;
@SerializedName("from_location")
@Expose
private String fromLocation;
@SerializedName("to_location")
@Expose
private String toLocation;
/**
 * Dates and times arrive as strings and are stored unparsed. Comparing or sorting them as text
 * gives correct order only if the server uses a fixed-width format.
 */
@SerializedName("ride_date")
@Expose
private String rideDate;
@SerializedName("from_time")
@Expose
private String fromTime;
/**
 * The JSON key must match the server's spelling exactly. Renaming the Java field or its accessors
 * does not change the key, but editing the annotation string does, and a mismatch leaves the field
 * null.
 */
@SerializedName("no_of_booked_passengrs")
@Expose
private Integer noOfBookedPassengrs;

    @SerializedName("no_of_seats")
    @Expose
    private Integer noOfSeats;

@SerializedName("dropoff_time")
@Expose
private String dropoffTime;
@SerializedName("user_first_name")
@Expose
private String userFirstName;
@SerializedName("user_last_name")
@Expose
private String userLastName;
/**
 * Float, so fractional values are kept, but with limited precision.
 */
@SerializedName("eco_percentage")
@Expose
private Float ecoPercentage;
@SerializedName("user_profile_image")
@Expose
private String userProfileImage;
@SerializedName("user_rating")
@Expose
private Integer userRating;
@SerializedName("user_eco_level")
@Expose
private Integer userEcoLevel;
    /**
     * Named with underscores, so its accessors are getUser_eco_name and setUser_eco_name.
     */
    @SerializedName("user_eco_name")
    @Expose
    private String user_eco_name;

    @SerializedName("user_vehicle_number")
@Expose
private String userVehicleNumber;
@SerializedName("user_vehicle_make_name")
@Expose
private String userVehicleMakeName;
@SerializedName("user_vehicle_model_name")
@Expose
private String userVehicleModelName;
@SerializedName("user_vehicle_color")
@Expose
private String userVehicleColor;

    /**
     * Primitive int, unlike the other numbers. When the key is absent, Gson leaves the default 0,
     * so a missing value cannot be told apart from an explicit 0.
     */
    @SerializedName("yoti_verified")
    @Expose
    private int yoti_verified;

    /**
     * Free text as sent; no set of allowed values is checked here.
     */
    @SerializedName("engine")
    @Expose
    private String engine;

    /**
     * Keeps objects serialized earlier readable after unrelated edits. Gson ignores it because it
     * is static.
     */
    private final static long serialVersionUID = 6749488682381696125L;

    public String getEngine() {
        return engine;
    }

    public void setEngine(String engine) {
        this.engine = engine;
    }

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

public String getRideDate() {
return rideDate;
}

public void setRideDate(String rideDate) {
this.rideDate = rideDate;
}

public String getFromTime() {
return fromTime;
}

public void setFromTime(String fromTime) {
this.fromTime = fromTime;
}

public Integer getNoOfBookedPassengrs() {
return noOfBookedPassengrs;
}

public void setNoOfBookedPassengrs(Integer noOfBookedPassengrs) {
this.noOfBookedPassengrs = noOfBookedPassengrs;
}

    public Integer getNoOfSeats() {
        return noOfSeats;
    }

    public void setNoOfSeats(Integer noOfSeats) {
        this.noOfSeats = noOfSeats;
    }
    public String getDropoffTime() {
return dropoffTime;
}

public void setDropoffTime(String dropoffTime) {
this.dropoffTime = dropoffTime;
}

public String getUserFirstName() {
return userFirstName;
}

public void setUserFirstName(String userFirstName) {
this.userFirstName = userFirstName;
}

public String getUserLastName() {
return userLastName;
}

public void setUserLastName(String userLastName) {
this.userLastName = userLastName;
}

public String getUserProfileImage() {
return userProfileImage;
}

public void setUserProfileImage(String userProfileImage) {
this.userProfileImage = userProfileImage;
}

public Integer getUserRating() {
return userRating;
}

public void setUserRating(Integer userRating) {
this.userRating = userRating;
}

public Integer getUserEcoLevel() {
return userEcoLevel;
}

public void setUserEcoLevel(Integer userEcoLevel) {
this.userEcoLevel = userEcoLevel;
}

    /**
     * Returns null when the key was absent from the JSON.
     */
    public Float getEcoPercentage() {
        return ecoPercentage;

    }

    public void setEcoPercentage(Float ecoPercentage) {
        this.ecoPercentage = ecoPercentage;
    }

    public String getUserVehicleNumber() {
return userVehicleNumber;
}

public void setUserVehicleNumber(String userVehicleNumber) {
this.userVehicleNumber = userVehicleNumber;
}

public String getUserVehicleMakeName() {
return userVehicleMakeName;
}

public void setUserVehicleMakeName(String userVehicleMakeName) {
this.userVehicleMakeName = userVehicleMakeName;
}

public String getUserVehicleModelName() {
return userVehicleModelName;
}

public void setUserVehicleModelName(String userVehicleModelName) {
this.userVehicleModelName = userVehicleModelName;
}

public String getUserVehicleColor() {
return userVehicleColor;
}

public void setUserVehicleColor(String userVehicleColor) {
this.userVehicleColor = userVehicleColor;
}

    /**
     * Never null: returns 0 both when 0 was sent and when the key was missing.
     */
    public int getYoti_verified() {
        return yoti_verified;
    }

    public void setYoti_verified(int yoti_verified) {
        this.yoti_verified = yoti_verified;
    }

    public String getUser_eco_name() {
        return user_eco_name;
    }

    public void setUser_eco_name(String user_eco_name) {
        this.user_eco_name = user_eco_name;
    }
}
