/*
 * Wraps one nested user object from the JSON. The outer class holds only the user key, and the
 * static User class holds the id, first and last name, and profile image.
 */
package com.ixdator.triskel.ModelClass.ContactList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RideContact
{

@SerializedName("user")
@Expose
private User user;

public User getUser() {
return user;
}

public void setUser(User user) {
this.user = user;
}

/**
 * User is a static nested class, so Gson can create it without an outer instance. A missing user
 * key leaves the outer field null instead.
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
@SerializedName("profile_image")
@Expose
private String profileImage;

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

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

}

}
