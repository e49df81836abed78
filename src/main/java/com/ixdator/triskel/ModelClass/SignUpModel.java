/*
 * Holds a sign-up response: a success code, a message, a token string, and a nested User with only
 * an id and a step number.
 */
package com.ixdator.triskel.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SignUpModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * Null whenever the response has no token key, for example a response that carries only success
 * and message.
 */
@SerializedName("token")
@Expose
private String token;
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

public User getUser() {
return user;
}

public void setUser(User user) {
this.user = user;
}

public static class User {

@SerializedName("id")
@Expose
private Integer id;
/**
 * step is a number copied as sent; this class gives it no meaning or range.
 */
@SerializedName("step")
@Expose
private Integer step;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getStep() {
return step;
}

public void setStep(Integer step) {
this.step = step;
}

}

}
