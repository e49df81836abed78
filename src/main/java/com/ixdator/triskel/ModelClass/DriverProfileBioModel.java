/*
 * Gson target for a reply carrying an integer success code, a message and the user_bio text.
 */
package com.ixdator.triskel.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DriverProfileBioModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The field keeps the snake_case key name user_bio. It is null when the key is missing, so check
 * it before display.
 */
@SerializedName("user_bio")
@Expose
private String user_bio;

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

public String getUser_bio() {
return user_bio;
}

public void setUser_bio(String user_bio) {
this.user_bio = user_bio;
}

}
