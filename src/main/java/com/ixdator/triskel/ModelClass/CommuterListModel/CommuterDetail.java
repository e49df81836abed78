/*
 * Carries one dated ride entry that Gson maps from the JSON keys day, original_date, ride_id and
 * satus, plus a local ischecked flag that no key maps to.
 */
package com.ixdator.triskel.ModelClass.CommuterListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommuterDetail implements Serializable {
    private static final long serialVersionUID = -5726456868410241490L;
    @Expose
    @SerializedName("day")
    private String day;
    private Boolean ischecked = false;
    @Expose
    @SerializedName("original_date")
    private String originalDate;
    @Expose
    @SerializedName("ride_id")
    private Integer rideId;
    @Expose
    @SerializedName("satus")
    private Integer satus;

    /**
     * Boxed Integer: it is null when the key was absent, so unboxing it to int would throw.
     */
    public Integer getSatus() {
        return this.satus;
    }

    public void setSatus(Integer satus) {
        this.satus = satus;
    }

    public Integer getRideId() {
        return this.rideId;
    }

    public void setRideId(Integer rideId) {
        this.rideId = rideId;
    }

    public String getDay() {
        return this.day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getOriginalDate() {
        return this.originalDate;
    }

    public void setOriginalDate(String originalDate) {
        this.originalDate = originalDate;
    }

    public Boolean getIschecked() {
        return this.ischecked;
    }

    public void setIschecked(Boolean ischecked) {
        this.ischecked = ischecked;
    }
}
