/*
 * Carries the eco_details block of a response. Gson copies each JSON key named in @SerializedName
 * into the matching field, and the getters and setters only read and replace those fields, with no
 * checks.
 */
package com.ixdator.triskel.ModelClass.DriverEchoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class EcoDetails implements Serializable{

    /**
     * Stays null, not an empty list, when the JSON lacks eco_contributions, so callers must check
     * before iterating. The getter hands back this same list instance, so changes made through it
     * show up here.
     */
    @SerializedName("eco_contributions")
    @Expose
    private List<EcoContribution> ecoContributions = null;
    @SerializedName("total_eco_points")
    @Expose
    private Integer totalEcoPoints;
    @SerializedName("vehicles_removed")
    @Expose
    private Integer vehiclesRemoved;
    /**
     * Double rather than Integer, so fractional values from the JSON are kept.
     */
    @SerializedName("metric_tons")
    @Expose
    private Double metricTons;
    @SerializedName("points_needed")
    @Expose
    private Integer pointsNeeded;

    /**
     * Boxed like every number here: an absent key yields null, and unboxing a null getter result
     * throws NullPointerException.
     */
    @SerializedName("user_id")
    @Expose
    private Integer userId;

    private static final long serialVersionUID = 5053828536254832553L;

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public Integer getTotalEcoPoints() {
        return totalEcoPoints;
    }

    public void setTotalEcoPoints(Integer totalEcoPoints) {
        this.totalEcoPoints = totalEcoPoints;
    }

    public Integer getVehiclesRemoved() {
        return vehiclesRemoved;
    }

    public void setVehiclesRemoved(Integer vehiclesRemoved) {
        this.vehiclesRemoved = vehiclesRemoved;
    }

    public Double getMetricTons() {
        return metricTons;
    }

    public void setMetricTons(Double metricTons) {
        this.metricTons = metricTons;
    }

    public Integer getPointsNeeded() {
        return pointsNeeded;
    }

    public void setPointsNeeded(Integer pointsNeeded) {
        this.pointsNeeded = pointsNeeded;
    }

    public List<EcoContribution> getEcoContributions() {
        return ecoContributions;
    }

    public void setEcoContributions(List<EcoContribution> ecoContributions) {
        this.ecoContributions = ecoContributions;
    }
}
