/*
 * Holds one decoded JSON response. Gson fills the status fields success and message, plus two
 * nested objects: eco_details into EcoDetails and user_details into UserDetails, each matched by
 * its @SerializedName key. A key missing from the JSON leaves its field null.
 */
package com.ixdator.triskel.ModelClass.DriverEchoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DriverEchoModel implements Serializable
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
@SerializedName("eco_details")
@Expose
private EcoDetails ecoDetails;
@SerializedName("user_details")
@Expose
private UserDetails userDetails;
/**
 * Fixed stream version for Java serialization. Changing it makes objects serialized earlier fail
 * to read back.
 */
private final static long serialVersionUID = -3642419630810322828L;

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

public EcoDetails getEcoDetails() {
return ecoDetails;
}

public void setEcoDetails(EcoDetails ecoDetails) {
this.ecoDetails = ecoDetails;
}

public UserDetails getUserDetails() {
return userDetails;
}

public void setUserDetails(UserDetails userDetails) {
this.userDetails = userDetails;
}

}
