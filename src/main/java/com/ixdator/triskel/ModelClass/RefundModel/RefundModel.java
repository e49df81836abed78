/*
 * Holds a refund response with a success code and a HistoryDetails object under history_details.
 * Either field stays null if its key is absent.
 */
package com.ixdator.triskel.ModelClass.RefundModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class RefundModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("history_details")
@Expose
private HistoryDetails historyDetails;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public HistoryDetails getHistoryDetails() {
return historyDetails;
}

public void setHistoryDetails(HistoryDetails historyDetails) {
this.historyDetails = historyDetails;
}

}
