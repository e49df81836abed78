package com.ixdator.triskel.ModelClass.RefundModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
@SerializedName("history_details")
@Expose
private HistoryDetails historyDetails;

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

public HistoryDetails getHistoryDetails() {
return historyDetails;
}

public void setHistoryDetails(HistoryDetails historyDetails) {
this.historyDetails = historyDetails;
}

}
