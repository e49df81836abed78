/*
 * Gson target for a reply with a success code, a message and the history list of History rows.
 */
package com.ixdator.triskel.ModelClass.HistoryNewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HistoryNewModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The list starts null, and a missing history key keeps it null. Check it before looping.
 */
@SerializedName("history")
@Expose
private List<History> history = null;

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

public List<History> getHistory() {
return history;
}

public void setHistory(List<History> history) {
this.history = history;
}

}
