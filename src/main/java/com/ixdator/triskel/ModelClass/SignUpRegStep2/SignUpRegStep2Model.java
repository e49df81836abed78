/*
 * Holds a response with success, message, and a nested User carrying step, default transportation
 * type id, gender and mobile number. The outer fields match SignUpModel, but this User is a
 * separate static class with different keys, so the two User types cannot be swapped for each
 * other.
 */
package com.ixdator.triskel.ModelClass.SignUpRegStep2;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpRegStep2Model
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
@SerializedName("default_transportation_type_id")
@Expose
private Integer defaultTransportationTypeId;
/**
 * gender is an Integer here, while UserProfileModel.UserDetails reads the gender key as a String.
 * A fractional value would make this parse fail.
 */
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
