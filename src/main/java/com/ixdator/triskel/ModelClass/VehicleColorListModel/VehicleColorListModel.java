/*
 * Wraps a vehicle-colour response with a success code and the VehicleColor list under
 * vehicle_colors. There is no message field, so Gson ignores any message key.
 */
package com.ixdator.triskel.ModelClass.VehicleColorListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleColorListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("vehicle_colors")
@Expose
private List<VehicleColor> vehicleColors = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<VehicleColor> getVehicleColors() {
return vehicleColors;
}

public void setVehicleColors(List<VehicleColor> vehicleColors) {
this.vehicleColors = vehicleColors;
}

}
