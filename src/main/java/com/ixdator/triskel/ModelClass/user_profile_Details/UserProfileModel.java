/*
 * Models a user profile response that bundles several sections: an overall rating, personal
 * details, eco level, age-group choices, preferences, vehicles, card details and a boat list. Gson
 * fills each section from its key, building the nested static classes here and the UserPreference,
 * UserVehicleDetail and BoatListModel elements from their own classes. A missing key leaves only
 * that section null, and nothing keeps the top-level rating in step with UserDetails.rating.
 */
package com.ixdator.triskel.ModelClass.user_profile_Details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.ixdator.triskel.boat.model.BoatListModel;

import java.util.List;

public class UserProfileModel
{

/**
 * Read from the top-level rating key, separately from the rating inside user_details. Either may
 * be null.
 */
@SerializedName("rating")
@Expose
private Float rating;
@SerializedName("user_details")
@Expose
private UserDetails userDetails;
@SerializedName("eco_level_details")
@Expose
private EcoLevelDetails ecoLevelDetails;
/**
 * The field and its accessors keep the JSON-style name list_age_group, as do card_details and
 * boat_list below.
 */
@SerializedName("list_age_group")
@Expose
private List<AgeGroup> list_age_group = null;
@SerializedName("user_preferences")
@Expose
private List<UserPreference> userPreferences = null;
@SerializedName("user_vehicle_details")
@Expose
private List<UserVehicleDetail> userVehicleDetails = null;
@SerializedName("card_details")
@Expose
private CardDetails card_details;
@SerializedName("boat_list")
@Expose
private List<BoatListModel> boat_list = null;

public Float getRating() {
return rating;
}

public void setRating(Float rating) {
this.rating = rating;
}

public UserDetails getUserDetails() {
return userDetails;
}

public void setUserDetails(UserDetails userDetails) {
this.userDetails = userDetails;
}

public EcoLevelDetails getEcoLevelDetails() {
return ecoLevelDetails;
}

public void setEcoLevelDetails(EcoLevelDetails ecoLevelDetails) {
this.ecoLevelDetails = ecoLevelDetails;
}

public List<AgeGroup> getList_age_group() {
return list_age_group;
}

public void setList_age_group(List<AgeGroup> list_age_group) {
this.list_age_group = list_age_group;
}

public List<UserPreference> getUserPreferences() {
return userPreferences;
}

public void setUserPreferences(List<UserPreference> userPreferences) {
this.userPreferences = userPreferences;
}

public List<UserVehicleDetail> getUserVehicleDetails() {
return userVehicleDetails;
}

public void setUserVehicleDetails(List<UserVehicleDetail> userVehicleDetails) {
this.userVehicleDetails = userVehicleDetails;
}

public CardDetails getCard_details() {
return card_details;
}

public void setCard_details(CardDetails card_details) {
this.card_details = card_details;
}

public List<BoatListModel> getBoat_list() {
return boat_list;
}

public void setBoat_list(List<BoatListModel> boat_list) {
this.boat_list = boat_list;
}

/**
 * gender and age_group are strings here, unlike the Integer gender in the sign-up step models, so
 * code moving values between them must convert.
 */
public static class UserDetails {

@SerializedName("first_name")
@Expose
private String firstName;
@SerializedName("last_name")
@Expose
private String lastName;
@SerializedName("mobile_number")
@Expose
private String mobileNumber;
@SerializedName("email")
@Expose
private String email;
@SerializedName("gender")
@Expose
private String gender;
@SerializedName("age_group")
@Expose
private String ageGroup;
@SerializedName("bio")
@Expose
private String bio;
@SerializedName("profile_image")
@Expose
private String profileImage;
/**
 * yoti_verified is an Integer read as sent; this class does not limit it to any set of values.
 */
@SerializedName("yoti_verified")
@Expose
private Integer yoti_verified;
@SerializedName("rating")
@Expose
private Float rating;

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

public String getMobileNumber() {
return mobileNumber;
}

public void setMobileNumber(String mobileNumber) {
this.mobileNumber = mobileNumber;
}

public String getEmail() {
return email;
}

public void setEmail(String email) {
this.email = email;
}

public String getGender() {
return gender;
}

public void setGender(String gender) {
this.gender = gender;
}

public String getAgeGroup() {
return ageGroup;
}

public void setAgeGroup(String ageGroup) {
this.ageGroup = ageGroup;
}

public String getBio() {
return bio;
}

public void setBio(String bio) {
this.bio = bio;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

public Integer getYoti_verified() {
return yoti_verified;
}

public void setYoti_verified(Integer yoti_verified) {
this.yoti_verified = yoti_verified;
}

public Float getRating() {
return rating;
}

public void setRating(Float rating) {
this.rating = rating;
}

}

/**
 * percentage is a Float, so a JSON value such as 62.5 is kept, whereas SignUpRegStep3Model's
 * Integer percentage would reject it.
 */
public static class EcoLevelDetails {

@SerializedName("level")
@Expose
private Integer level;
@SerializedName("name")
@Expose
private String name;
@SerializedName("percentage")
@Expose
private Float percentage;

public Integer getLevel() {
return level;
}

public void setLevel(Integer level) {
this.level = level;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public Float getPercentage() {
return percentage;
}

public void setPercentage(Float percentage) {
this.percentage = percentage;
}

}

/**
 * Wraps a single age string. Each list entry must be a JSON object with an age key, not a bare
 * string, or Gson fails the parse.
 */
public static class AgeGroup {

@SerializedName("age")
@Expose
private String age;

/**
 * The getter is named getage in lower case while the setter is setAge, so callers must use these
 * exact names.
 */
public String getage() {
return age;
}

public void setAge(String age) {
this.age = age;
}

}

/**
 * Holds the saved payment method as four strings from separate keys. Nothing here requires any of
 * them to be present.
 */
public static class CardDetails {

@SerializedName("type")
@Expose
private String type;
/**
 * card_number is kept exactly as the server sends it; this class does no masking or formatting.
 */
@SerializedName("card_number")
@Expose
private String card_number;
@SerializedName("card_type")
@Expose
private String card_type;
@SerializedName("paypal_email")
@Expose
private String paypal_email;

public String getType() {
return type;
}

public void setType(String type) {
this.type = type;
}

public String getCard_number() {
return card_number;
}

public void setCard_number(String card_number) {
this.card_number = card_number;
}

public String getCard_type() {
return card_type;
}

public void setCard_type(String card_type) {
this.card_type = card_type;
}

public String getPaypal_email() {
return paypal_email;
}

public void setPaypal_email(String paypal_email) {
this.paypal_email = paypal_email;
}

}

}
