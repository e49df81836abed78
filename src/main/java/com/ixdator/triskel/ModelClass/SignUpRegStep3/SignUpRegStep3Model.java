/*
 * Holds a response with success, message, and a nested User that repeats the step-2 keys and adds
 * first and last name, eco_name, percentage and profile image. Gson builds the User from the user
 * key, and each field stays null when its key is missing. This User is its own class, so changes
 * to SignUpRegStep2Model.User do not reach it.
 */
package com.ixdator.triskel.ModelClass.SignUpRegStep3;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpRegStep3Model
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
@SerializedName("user")
@Expose
private User user;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public User getUser() {
return user;
}

public void setUser(User user) {
this.user = user;
}

public static class User {

@SerializedName("step")
@Expose
private Integer step;
@SerializedName("first_name")
@Expose
private String firstName;
@SerializedName("last_name")
@Expose
private String lastName;
@SerializedName("eco_name")
@Expose
private String eco_name;
/**
 * percentage is an Integer here, while UserProfileModel.EcoLevelDetails reads percentage as a
 * Float. A value of 40 parses in both, but 40.5 fails here.
 */
@SerializedName("percentage")
@Expose
private Integer percentage;
@SerializedName("profile_image")
@Expose
private String profileImage;
@SerializedName("default_transportation_type_id")
@Expose
private Integer defaultTransportationTypeId;
@SerializedName("gender")
@Expose
private Integer gender;
@SerializedName("mobile_number")
@Expose
private String mobileNumber;

public Integer getStep() {
return step;
}

public void setStep(Integer step) {
this.step = step;
}

public String getFirstName() {
return firstName;
}

public void setFirstName(String firstName) {
this.firstName = firstName;
}

public String getLastName() {
return lastName;
}

public void setLastName(String lastName) {
this.lastName = lastName;
}

public String getEco_name() {
return eco_name;
}

public void setEco_name(String eco_name) {
this.eco_name = eco_name;
}

public Integer getPercentage() {
return percentage;
}

public void setPercentage(Integer percentage) {
this.percentage = percentage;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public Integer getDefaultTransportationTypeId() {
return defaultTransportationTypeId;
}

public void setDefaultTransportationTypeId(Integer defaultTransportationTypeId) {
this.defaultTransportationTypeId = defaultTransportationTypeId;
}

public Integer getGender() {
return gender;
}

public void setGender(Integer gender) {
this.gender = gender;
}

public String getMobileNumber() {
return mobileNumber;
}

public void setMobileNumber(String mobileNumber) {
this.mobileNumber = mobileNumber;
}

}

}
