/*
 * Carries the cost breakdown of one ride for both sides, the passenger's cost, commission, eco
 * contribution, refund and total paid, and the driver's cost, credit, eco contribution and total
 * earned, as Gson reads them from JSON. Every amount is kept as text, so a caller doing arithmetic
 * must parse each value first, and a field whose key is absent stays null. No logic here ties the
 * parts together, so the totals are whatever the server sent, not sums built from the other
 * fields.
 */
package com.ixdator.triskel.ModelClass.RefundModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class HistoryDetails implements Serializable {
    /**
     * Gson's string adapter also accepts a JSON number here and stores its text, so 12.5 sent as a
     * number becomes the string 12.5. Joining two amounts with + then gives text, so 12.5 plus 3.0
     * yields 12.53.0 instead of 15.5, which is why parsing comes first.
     */
    @SerializedName("passenger_ride_cost")
    @Expose
    private String passengerRideCost;
    @SerializedName("passenger_commission")
    @Expose
    private String passengerCommission;
    @SerializedName("passenger_eco_project_contribution")
    @Expose
    private String passengerEcoProjectContribution;
    @SerializedName("passenger_refund_amount")
    @Expose
    private String passengerRefundAmount;
    /**
     * Taken as given by the server; setting the passenger parts above does not change it, and
     * setting it does not change them.
     */
    @SerializedName("total_passenger_paid")
    @Expose
    private String totalPassengerPaid;
    @SerializedName("driver_ride_cost")
    @Expose
    private String driverRideCost;
    @SerializedName("driver_credit_amount")
    @Expose
    private String driverCreditAmount;
    @SerializedName("driver_eco_project_contribution")
    @Expose
    private String driverEcoProjectContribution;
    @SerializedName("total_driver_earned")
    @Expose
    private String totalDriverEarned;

    /**
     * Must stay the same while instances serialized with it may still be read back, because a
     * different value makes that read fail.
     */
    private final static long serialVersionUID = -4469683464147287391L;

    public String getPassengerRideCost() {
        return passengerRideCost;
    }

    public void setPassengerRideCost(String passengerRideCost) {
        this.passengerRideCost = passengerRideCost;
    }

    public String getPassengerCommission() {
        return passengerCommission;
    }

    public void setPassengerCommission(String passengerCommission) {
        this.passengerCommission = passengerCommission;
    }

    public String getPassengerEcoProjectContribution() {
        return passengerEcoProjectContribution;
    }

    public void setPassengerEcoProjectContribution(String passengerEcoProjectContribution) {
        this.passengerEcoProjectContribution = passengerEcoProjectContribution;
    }

    public String getPassengerRefundAmount() {
        return passengerRefundAmount;
    }

    public void setPassengerRefundAmount(String passengerRefundAmount) {
        this.passengerRefundAmount = passengerRefundAmount;
    }

    public String getTotalPassengerPaid() {
        return totalPassengerPaid;
    }

    public void setTotalPassengerPaid(String totalPassengerPaid) {
        this.totalPassengerPaid = totalPassengerPaid;
    }

    public String getDriverRideCost() {
        return driverRideCost;
    }

    public void setDriverRideCost(String driverRideCost) {
        this.driverRideCost = driverRideCost;
    }

    public String getDriverCreditAmount() {
        return driverCreditAmount;
    }

    public void setDriverCreditAmount(String driverCreditAmount) {
        this.driverCreditAmount = driverCreditAmount;
    }

    public String getDriverEcoProjectContribution() {
        return driverEcoProjectContribution;
    }

    public void setDriverEcoProjectContribution(String driverEcoProjectContribution) {
        this.driverEcoProjectContribution = driverEcoProjectContribution;
    }

    public String getTotalDriverEarned() {
        return totalDriverEarned;
    }

    public void setTotalDriverEarned(String totalDriverEarned) {
        this.totalDriverEarned = totalDriverEarned;
    }

}
