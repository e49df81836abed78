/*
 * Reads a message thread whose data key holds entries of a sender id and text. The list keeps the
 * order of the JSON array.
 */
package com.ixdator.triskel.ModelClass.messagethread;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Conversation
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
 * Static nested class, so Gson can build each element without a Conversation instance. A missing
 * sender_id leaves senderId null.
 */
public static class Datum {

@SerializedName("sender_id")
@Expose
private Integer senderId;
@SerializedName("description")
@Expose
private String description;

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
