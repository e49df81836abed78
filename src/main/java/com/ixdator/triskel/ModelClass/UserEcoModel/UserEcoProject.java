/*
 * Represents one project entry in a user's eco summary, pairing a user-project id and a project id
 * with the points credited and the project's name, all filled by Gson from JSON.
 */
package com.ixdator.triskel.ModelClass.UserEcoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserEcoProject implements Serializable
{
    /**
     * Kept apart from projectId below. Each is null when its JSON key is absent, so unboxing
     * either value needs a null check first.
     */
    @SerializedName("user_project_id")
    @Expose
    private Integer userProjectId;
    @SerializedName("project_id")
    @Expose
    private Integer projectId;
    @SerializedName("eco_points")
    @Expose
    private Integer ecoPoints;
    @SerializedName("project_name")
    @Expose
    private String projectName;
    private final static long serialVersionUID = 1174525789155459523L;

    public Integer getUserProjectId() {
        return userProjectId;
    }

    public void setUserProjectId(Integer userProjectId) {
        this.userProjectId = userProjectId;
    }

    public Integer getProjectId() {
        return projectId;
    }

    public void setProjectId(Integer projectId) {
        this.projectId = projectId;
    }

    public Integer getEcoPoints() {
        return ecoPoints;
    }

    public void setEcoPoints(Integer ecoPoints) {
        this.ecoPoints = ecoPoints;
    }

    public String getProjectName() {
        return projectName;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
