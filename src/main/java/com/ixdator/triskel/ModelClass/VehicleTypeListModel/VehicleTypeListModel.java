/*
 * Wraps a response with a success code and a list of VehicleType objects under vehicle_types. The
 * list is null rather than empty if that key is absent.
 */
package com.ixdator.triskel.ModelClass.VehicleTypeListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleTypeListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("vehicle_types")
@Expose
private List<VehicleType> vehicleTypes = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<VehicleType> getVehicleTypes() {
return vehicleTypes;
}

public void setVehicleTypes(List<VehicleType> vehicleTypes) {
this.vehicleTypes = vehicleTypes;
}

}
