/*
 * Decodes a points response made of a status pair, a float total and a list of ProjectContribution
 * entries. Gson fills each field from its @SerializedName key.
 */
package com.ixdator.triskel.ModelClass.EcoPointsDatetListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcoPointsDatetListModel implements Serializable
{

@SerializedName("success")
@Expose
private Integer success;
    /**
     * Float keeps fractions but holds only about seven significant digits, so large totals may
     * lose precision.
     */
    @SerializedName("total_points")
    @Expose
    private Float totalPoints;
@SerializedName("message")
@Expose
private String message;
/**
 * Null when the key is absent, while an empty JSON array gives an empty list instead.
 */
@SerializedName("project_contribution")
@Expose
private List<ProjectContribution> projectContribution = null;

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

    public List<ProjectContribution> getProjectContribution() {
    return projectContribution;
    }

    public void setProjectContribution(List<ProjectContribution> projectContribution) {
    this.projectContribution = projectContribution;
    }
    /**
     * Static, so Gson skips it when reading or writing JSON.
     */
    private final static long serialVersionUID = -5693712006915487408L;

    public Float getTotalPoints() {
        return totalPoints;
    }

    public void setTotalPoints(Float totalPoints) {
        this.totalPoints = totalPoints;
    }
}
