/*
 * Gson target for a data array. Each Datum holds user_id, from_user, last_message, unread_count
 * and profile_image values, and a missing data key leaves the list null.
 */
package com.ixdator.triskel.ModelClass.Messages;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class MessagesModel
{

@SerializedName("data")
@Expose
private List<Datum> data = null;

public List<Datum> getData() {
return data;
}

public void setData(List<Datum> data) {
this.data = data;
}

/**
 * Datum is static nested, so Gson can build each array element without an outer instance.
 */
public static class Datum {

@SerializedName("user_id")
@Expose
private Integer user_id;
@SerializedName("from_user")
@Expose
private String fromUser;
@SerializedName("last_message")
@Expose
private String lastMessage;
/**
 * unreadCount is a boxed Integer, so a missing key leaves null. A test such as getUnreadCount() >
 * 0 then throws NullPointerException on unboxing.
 */
@SerializedName("unread_count")
@Expose
private Integer unreadCount;
@SerializedName("profile_image")
@Expose
private String profileImage;

public Integer getUser_id() {
return user_id;
}

public void setUser_id(Integer user_id) {
this.user_id = user_id;
}

public String getFromUser() {
return fromUser;
}

public void setFromUser(String fromUser) {
this.fromUser = fromUser;
}

public String getLastMessage() {
return lastMessage;
}

public void setLastMessage(String lastMessage) {
this.lastMessage = lastMessage;
}

public Integer getUnreadCount() {
return unreadCount;
}

public void setUnreadCount(Integer unreadCount) {
this.unreadCount = unreadCount;
}

public String getProfileImage() {
return profileImage;
}

public void setProfileImage(String profileImage) {
this.profileImage = profileImage;
}

}

}
