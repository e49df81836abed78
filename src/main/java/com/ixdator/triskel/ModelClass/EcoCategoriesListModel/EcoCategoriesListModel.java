/*
 * Gson target for a response with a success code and a list of Setting entries, each an id and a
 * name.
 */
package com.ixdator.triskel.ModelClass.EcoCategoriesListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EcoCategoriesListModel
{

@SerializedName("success")
@Expose
private Integer success;
/**
 * The list stays null when the settings key is absent.
 */
@SerializedName("settings")
@Expose
private List<Setting> settings = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public List<Setting> getSettings() {
return settings;
}

public void setSettings(List<Setting> settings) {
this.settings = settings;
}

}
