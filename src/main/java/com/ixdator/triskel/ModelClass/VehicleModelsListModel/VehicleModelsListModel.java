/*
 * Wraps a response with a success code and a list of Model objects under models. With no message
 * field, Gson skips any message key in the JSON.
 */
package com.ixdator.triskel.ModelClass.VehicleModelsListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VehicleModelsListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("models")
@Expose
private List<Model> models = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<Model> getModels() {
return models;
}

public void setModels(List<Model> models) {
this.models = models;
}

}
