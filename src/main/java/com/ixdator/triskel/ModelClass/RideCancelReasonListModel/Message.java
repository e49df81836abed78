/*
 * Pairs a cancel reason's id and text from JSON with a local selection flag.
 */
package com.ixdator.triskel.ModelClass.RideCancelReasonListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("reason")
@Expose
private String reason;
private boolean isSeletced;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getReason() {
return reason;
}

public void setReason(String reason) {
this.reason = reason;
}

public boolean isSeletced() {
return isSeletced;
}

public void setSeletced(boolean isSeletced) {
this.isSeletced = isSeletced;
}

}
