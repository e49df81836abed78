/*
 * Gson target for a login reply: a success code, a message, a token string, a step string, a
 * mobile number and a nested User. The static User class holds the profile fields. One parse fills
 * both the outer fields and User, and any key the server omits leaves its field null.
 */
package com.ixdator.triskel.ModelClass.LoginModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class LoginModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The token is held exactly as received. This class neither checks it nor refreshes it.
 */
@SerializedName("token")
@Expose
private String token;
/**
 * step is a String key whose values this class gives no meaning to, so callers compare the text
 * themselves.
 */
@SerializedName("step")
@Expose
private String step;
/**
 * mobile_number appears here and also as mobileNumber inside User. They are separate keys, so
 * either can differ from the other or be null on its own.
 */
@SerializedName("mobile_number")
@Expose
private String mobile_number;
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

public String getToken() {
return token;
}

public void setToken(String token) {
this.token = token;
}

public String getStep() {
return step;
}

public void setStep(String step) {
this.step = step;
}

public String getMobile_number() {
return mobile_number;
}

public void setMobile_number(String mobile_number) {
this.mobile_number = mobile_number;
}

public User getUser() {
return user;
}

public void setUser(User user) {
this.user = user;
}

/**
 * User is static nested, so Gson can create it directly. It is null when the user key is missing.
 */
public static class User {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("first_name")
@Expose
private String firstName;
@SerializedName("last_name")
@Expose
private String lastName;
@SerializedName("eco_name")
@Expose
private String eco_name;
@SerializedName("mobile_number")
@Expose
private String mobileNumber;
/**
 * percentage is Integer here, unlike the Float percentage in
 * DriverRideRouteDetailsModel.UserDetails. A fractional JSON number such as 72.5 therefore fails
 * to parse into it.
 */
@SerializedName("percentage")
@Expose
private Integer percentage;
@SerializedName("profile_image")
@Expose
private String profileImage;
@SerializedName("gender")
@Expose
private Integer gender;
/**
 * co_offset arrives as a String, not a number.
 */
@SerializedName("co_offset")
@Expose
private String co_offset;
/**
 * Boxed Integer that is null when absent. Unboxing it into an int without a check throws
 * NullPointerException.
 */
@SerializedName("default_transportation_type_id")
@Expose
private Integer default_transportation_type_id;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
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

public String getMobileNumber() {
return mobileNumber;
}

public void setMobileNumber(String mobileNumber) {
this.mobileNumber = mobileNumber;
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

public Integer getGender() {
return gender;
}

public void setGender(Integer gender) {
this.gender = gender;
}

public String getCo_offset() {
return co_offset;
}

public void setCo_offset(String co_offset) {
this.co_offset = co_offset;
}

public Integer getDefault_transportation_type_id() {
return default_transportation_type_id;
}

public void setDefault_transportation_type_id(Integer default_transportation_type_id) {
this.default_transportation_type_id = default_transportation_type_id;
}

}

}
