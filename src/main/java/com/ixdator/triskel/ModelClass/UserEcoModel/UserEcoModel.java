/*
 * Holds a user's eco summary from one server reply: point totals and thresholds, a vehicle count,
 * contribution figures, a list of per-project point entries and a level label. Gson fills each
 * field from the JSON key in its annotation, so the Java name and the wire name can differ, as
 * with totalEcoPoints and total_eco_points. Any field with no matching key stays null, the project
 * list included.
 */
package com.ixdator.triskel.ModelClass.UserEcoModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class UserEcoModel implements Serializable
{

    @SerializedName("success")
    @Expose
    private Integer success;
    /**
     * Boxed Integer fields come back null when their key is missing, and unboxing such a value
     * into an int throws NullPointerException. A decimal such as 2.5 under one of these keys makes
     * Gson fail the whole parse with a JsonSyntaxException.
     */
    @SerializedName("total_eco_points")
    @Expose
    private Integer totalEcoPoints;
    @SerializedName("total_vehicle")
    @Expose
    private Integer totalVehicle;
    @SerializedName("points_needed")
    @Expose
    private Integer pointsNeeded;
    /**
     * Unlike the counts around it, this is text, so a fractional tonnage parses without error.
     */
    @SerializedName("metric_tons")
    @Expose
    private String metricTons;
    @SerializedName("revenue_contribution")
    @Expose
    private Integer revenueContribution;
    @SerializedName("payment_contribution")
    @Expose
    private Integer paymentContribution;
    @SerializedName("user_eco_project")
    @Expose
    private List<UserEcoProject> userEcoProject = null;
    /**
     * The snake_case field names produce getUnlock_points and getEco_level. Renaming these fields
     * changes those accessors and Java serialization's field matching, but not the JSON key, which
     * comes from the annotation.
     */
    @SerializedName("unlock_points")
    @Expose
    private Integer unlock_points;
    @SerializedName("eco_level")
    @Expose
    private String eco_level;
    private final static long serialVersionUID = -7714416952639326766L;

    public Integer getSuccess() {
        return success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    public Integer getTotalEcoPoints() {
        return totalEcoPoints;
    }

    public void setTotalEcoPoints(Integer totalEcoPoints) {
        this.totalEcoPoints = totalEcoPoints;
    }

    public Integer getTotalVehicle() {
        return totalVehicle;
    }

    public void setTotalVehicle(Integer totalVehicle) {
        this.totalVehicle = totalVehicle;
    }

    public Integer getPointsNeeded() {
        return pointsNeeded;
    }

    public void setPointsNeeded(Integer pointsNeeded) {
        this.pointsNeeded = pointsNeeded;
    }

    public String getMetricTons() {
        return metricTons;
    }

    public void setMetricTons(String metricTons) {
        this.metricTons = metricTons;
    }

    public Integer getRevenueContribution() {
        return revenueContribution;
    }

    public void setRevenueContribution(Integer revenueContribution) {
        this.revenueContribution = revenueContribution;
    }

    public Integer getPaymentContribution() {
        return paymentContribution;
    }

    public void setPaymentContribution(Integer paymentContribution) {
        this.paymentContribution = paymentContribution;
    }

    public List<UserEcoProject> getUserEcoProject() {
        return userEcoProject;
    }

    public void setUserEcoProject(List<UserEcoProject> userEcoProject) {
        this.userEcoProject = userEcoProject;
    }

    public Integer getUnlock_points() {
        return unlock_points;
    }

    public void setUnlock_points(Integer unlock_points) {
        this.unlock_points = unlock_points;
    }

    public String getEco_level() {
        return eco_level;
    }

    public void setEco_level(String eco_level) {
        this.eco_level = eco_level;
    }
}
