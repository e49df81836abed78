/*
 * Serializable Gson bean for one project entry, holding a project name and a project link string.
 * Both stay null when their keys are missing.
 */
package com.ixdator.triskel.ModelClass.DriverEchoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class EcoContribution implements Serializable
{

@SerializedName("project_name")
@Expose
private String projectName;
@SerializedName("project_link")
@Expose
private String projectLink;
/**
 * Gson skips this field because it is static. It fixes the class version for Java serialization.
 */
private final static long serialVersionUID = 1010976022335463658L;

public String getProjectName() {
return projectName;
}

public void setProjectName(String projectName) {
this.projectName = projectName;
}

public String getProjectLink() {
return projectLink;
}

public void setProjectLink(String projectLink) {
this.projectLink = projectLink;
}

}
