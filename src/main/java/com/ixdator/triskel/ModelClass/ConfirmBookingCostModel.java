/*
 * Holds the cost and eco-point figures of a booking response, with each field bound by
 * @SerializedName to a snake_case JSON key, so Gson fills it whatever the Java field is called.
 * Apart from totalRideCost, commuterDays and success, every value is kept as a String, so callers
 * must parse any amount or count themselves. The class has only getters and setters and does no
 * calculation. It is Serializable with a fixed serialVersionUID, so Java serialization does not
 * derive the ID from the class shape.
 */
package com.ixdator.triskel.ModelClass;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ConfirmBookingCostModel implements Serializable {
    /**
     * The ID is fixed, so adding a getter or setter does not change it and break the reading of
     * instances serialized earlier.
     */
    private static final long serialVersionUID = -2014050512415637374L;
    @Expose
    @SerializedName("card_status")
    private String card_status;
    @Expose
    @SerializedName("commission_amount")
    private String commissionAmount;
    @Expose
    @SerializedName("commission_rate")
    private String commissionRate;
    /**
     * Integer rather than int, so a missing commuter_days key leaves null instead of 0.
     */
    @Expose
    @SerializedName("commuter_days")
    private Integer commuterDays;
    @Expose
    @SerializedName("cost_per_mile")
    private String costPerMile;
    @Expose
    @SerializedName("eco_points_earned")
    private String ecoPointsEarned;
    @Expose
    @SerializedName("message")
    private String message;
    @Expose
    @SerializedName("metric_tons")
    private String metricTons;
    @Expose
    @SerializedName("passengers")
    private String passengers;
    @Expose
    @SerializedName("points_needed")
    private String pointsNeeded;
    @Expose
    @SerializedName("revenue_contribution")
    private String revenueContribution;
    @Expose
    @SerializedName("share_between_cost")
    private String shareBetweenCost;
    /**
     * Also boxed: it is null when success is absent, so compare it with equals or check it for
     * null before unboxing.
     */
    @Expose
    @SerializedName("success")
    private Integer success;
    @Expose
    @SerializedName("total_pay_per_head")
    private String totalPayPerHead;
    /**
     * The one primitive floating-point field: a missing total_ride_cost key leaves 0.0, so an
     * absent value cannot be told apart from a real zero cost.
     */
    @Expose
    @SerializedName("total_ride_cost")
    private double totalRideCost;
    @Expose
    @SerializedName("travel_cost")
    private String travelCost;
    @Expose
    @SerializedName("travelled_distance")
    private String travelledDistance;
    @Expose
    @SerializedName("vehicle_removed")
    private String vehicleRemoved;
    /**
     * The Java name keeps the JSON key's snake case, like card_status, and the accessors follow it
     * as getYour_revenue and setYour_revenue.
     */
    @Expose
    @SerializedName("your_revenue")
    private String your_revenue;

    public String getYour_revenue() {
        return this.your_revenue;
    }

    public void setYour_revenue(String your_revenue) {
        this.your_revenue = your_revenue;
    }

    public String getMessage() {
        return this.message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCard_status() {
        return this.card_status;
    }

    public void setCard_status(String card_status) {
        this.card_status = card_status;
    }

    public Integer getCommuterDays() {
        return this.commuterDays;
    }

    public void setCommuterDays(Integer commuterDays) {
        this.commuterDays = commuterDays;
    }

    public Integer getSuccess() {
        return this.success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Gson accepts a JSON number here as its text, so 12.5 comes back as "12.5" and must be parsed
     * before any arithmetic.
     */
    public String getTravelCost() {
        return this.travelCost;
    }

    public void setTravelCost(String travelCost) {
        this.travelCost = travelCost;
    }

    public String getShareBetweenCost() {
        return this.shareBetweenCost;
    }

    public void setShareBetweenCost(String shareBetweenCost) {
        this.shareBetweenCost = shareBetweenCost;
    }

    public String getCommissionRate() {
        return this.commissionRate;
    }

    public void setCommissionRate(String commissionRate) {
        this.commissionRate = commissionRate;
    }

    public String getCommissionAmount() {
        return this.commissionAmount;
    }

    public void setCommissionAmount(String commissionAmount) {
        this.commissionAmount = commissionAmount;
    }

    public String getTotalPayPerHead() {
        return this.totalPayPerHead;
    }

    public void setTotalPayPerHead(String totalPayPerHead) {
        this.totalPayPerHead = totalPayPerHead;
    }

    public String getRevenueContribution() {
        return this.revenueContribution;
    }

    public void setRevenueContribution(String revenueContribution) {
        this.revenueContribution = revenueContribution;
    }

    public String getPassengers() {
        return this.passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    /**
     * Returns a double, so unlike the other amounts it needs no parsing, but it carries binary
     * floating-point rounding: for example, 0.1 + 0.2 is not exactly 0.3.
     */
    public double getTotalRideCost() {
        return this.totalRideCost;
    }

    public void setTotalRideCost(double totalRideCost) {
        this.totalRideCost = totalRideCost;
    }

    public String getTravelledDistance() {
        return this.travelledDistance;
    }

    public void setTravelledDistance(String travelledDistance) {
        this.travelledDistance = travelledDistance;
    }

    public String getCostPerMile() {
        return this.costPerMile;
    }

    public void setCostPerMile(String costPerMile) {
        this.costPerMile = costPerMile;
    }

    public String getVehicleRemoved() {
        return this.vehicleRemoved;
    }

    public void setVehicleRemoved(String vehicleRemoved) {
        this.vehicleRemoved = vehicleRemoved;
    }

    public String getPointsNeeded() {
        return this.pointsNeeded;
    }

    public void setPointsNeeded(String pointsNeeded) {
        this.pointsNeeded = pointsNeeded;
    }

    public String getMetricTons() {
        return this.metricTons;
    }

    public void setMetricTons(String metricTons) {
        this.metricTons = metricTons;
    }

    public String getEcoPointsEarned() {
        return this.ecoPointsEarned;
    }

    public void setEcoPointsEarned(String ecoPointsEarned) {
        this.ecoPointsEarned = ecoPointsEarned;
    }
}
