/*
 * Serializable user summary mapped by Gson: id, name, profile image, a level, a percentage, a
 * rating and the yoti_verified value. Every field is a boxed type, so any key the response omits
 * leaves null.
 */
package com.ixdator.triskel.ModelClass.DriverRideRouteDetailsModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserDetails implements Serializable
{

@SerializedName("user_id")
@Expose
private Integer userId;
@SerializedName("user_name")
@Expose
private String userName;
@SerializedName("profile_image")
@Expose
private String profileImage;
@SerializedName("level")
@Expose
private Integer level;
/**
 * percentage and rating are Float, so fractional JSON numbers such as 72.5 or 4.3 are kept. level
 * stays Integer, so a fractional level value fails to parse.
 */
@SerializedName("percentage")
@Expose
private Float percentage;
@SerializedName("rating")
@Expose
private Float rating;
@SerializedName("yoti_verified")
@Expose
private Integer yoti_verified;
/**
 * This uses the same number as the UserDetails in DriverEchoModel. They are distinct classes, so
 * Java serialization does not mix them up.
 */
private final static long serialVersionUID = 2843287555014741967L;

public Integer getUserId() {
return userId;
}

public void setUserId(Integer userId) {
this.userId = userId;
}

public String getUserName() {
return userName;
}

public void setUserName(String userName) {
this.userName = userName;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public Integer getLevel() {
return level;
}

public void setLevel(Integer level) {
this.level = level;
}

public Float getPercentage() {
return percentage;
}

public void setPercentage(Float percentage) {
this.percentage = percentage;
}

public Float getRating() {
return rating;
}

public void setRating(Float rating) {
this.rating = rating;
}

public Integer getYoti_verified() {
return yoti_verified;
}

public void setYoti_verified(Integer yoti_verified) {
this.yoti_verified = yoti_verified;
}

}
