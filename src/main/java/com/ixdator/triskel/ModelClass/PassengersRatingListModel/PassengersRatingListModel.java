/*
 * Wraps a rating-list response: a success code, a message, and the list of ListUser entries under
 * list_users.
 */
package com.ixdator.triskel.ModelClass.PassengersRatingListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class PassengersRatingListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * Stays null, not empty, when the response has no list_users key, so check it for null before
 * looping over it.
 */
@SerializedName("list_users")
@Expose
private List<ListUser> listUsers = null;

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

public List<ListUser> getListUsers() {
return listUsers;
}

public void setListUsers(List<ListUser> listUsers) {
this.listUsers = listUsers;
}

}
