/*
 * Wraps a special-requests response: success, message, and the SpecialRequest list under
 * special_requests.
 */
package com.ixdator.triskel.ModelClass.SpecialRequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SpecialRequestModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * Null when special_requests is absent. Its elements are SpecialRequest objects, which can be
 * serialized one by one.
 */
@SerializedName("special_requests")
@Expose
private List<SpecialRequest> specialRequests = null;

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

public List<SpecialRequest> getSpecialRequests() {
return specialRequests;
}

public void setSpecialRequests(List<SpecialRequest> specialRequests) {
this.specialRequests = specialRequests;
}

}
