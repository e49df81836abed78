package com.ixdator.triskel.ModelClass.messagethread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conversation
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
@SerializedName("data")
@Expose
private List<Datum> data = null;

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

public List<Datum> getData() {
return data;
}

public void setData(List<Datum> data) {
this.data = data;
}

public static class Datum {

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("sender_id")
@Expose
private Integer senderId;
@SerializedName("description")
@Expose
private String description;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public Integer getSenderId() {
return senderId;
}

public void setSenderId(Integer senderId) {
this.senderId = senderId;
}

public String getDescription() {
return description;
}

public void setDescription(String description) {
this.description = description;
}

}

}
