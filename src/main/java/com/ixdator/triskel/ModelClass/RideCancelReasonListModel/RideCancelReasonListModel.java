/*
 * Reads the cancel-reason response. Here the message key holds a list of Message objects rather
 * than the plain text it holds in the other response models.
 */
package com.ixdator.triskel.ModelClass.RideCancelReasonListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RideCancelReasonListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private List<Message> message = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<Message> getMessage() {
return message;
}

public void setMessage(List<Message> message) {
this.message = message;
}

}
