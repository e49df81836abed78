/*
 * Describes one user entry of a passenger rating list, filled by Gson from the key in each
 * @SerializedName. The accessors only get and set.
 */
package com.ixdator.triskel.ModelClass.PassengersRatingListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ListUser
{

@SerializedName("user_id")
@Expose
private Integer userId;
@SerializedName("name")
@Expose
private String name;
@SerializedName("profile_image")
@Expose
private String profileImage;
/**
 * Double and Float also accept whole JSON numbers, so eco_points 12 arrives as 12.0, and rating is
 * narrowed to float precision.
 */
@SerializedName("eco_points")
@Expose
private Double ecoPoints;
@SerializedName("rating")
@Expose
private Float rating;

public Integer getUserId() {
return userId;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public Double getEcoPoints() {
return ecoPoints;
}

public void setEcoPoints(Double ecoPoints) {
this.ecoPoints = ecoPoints;
}

public Float getRating() {
return rating;
}

public void setRating(Float rating) {
this.rating = rating;
}

}
