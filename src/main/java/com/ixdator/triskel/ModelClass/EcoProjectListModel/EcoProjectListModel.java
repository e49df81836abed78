/*
 * Gson target for a reply with a success code, a message and the eco_projects list of EcoProject
 * entries.
 */
package com.ixdator.triskel.ModelClass.EcoProjectListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EcoProjectListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * Each parsed EcoProject starts with isSeletced false. Any selection state has to be set after
 * parsing.
 */
@SerializedName("eco_projects")
@Expose
private List<EcoProject> ecoProjects = null;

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

public List<EcoProject> getEcoProjects() {
return ecoProjects;
}

public void setEcoProjects(List<EcoProject> ecoProjects) {
this.ecoProjects = ecoProjects;
}

}
