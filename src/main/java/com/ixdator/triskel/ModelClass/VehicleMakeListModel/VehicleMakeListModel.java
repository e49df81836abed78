/*
 * Wraps a response with a success code and a list of Make objects under the makes key. The list
 * stays null when that key is absent.
 */
package com.ixdator.triskel.ModelClass.VehicleMakeListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleMakeListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("makes")
@Expose
private List<Make> makes = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<Make> getMakes() {
return makes;
}

public void setMakes(List<Make> makes) {
this.makes = makes;
}

}
