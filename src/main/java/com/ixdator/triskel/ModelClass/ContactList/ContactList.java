/*
 * Wraps a list of RideContact entries and a success code, which Gson fills from the ride_contacts
 * and success keys. Unlike the other models, it is not Serializable.
 */
package com.ixdator.triskel.ModelClass.ContactList;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ContactList {
    @Expose
    @SerializedName("ride_contacts")
    private List<RideContact> rideContacts = null;
    @Expose
    @SerializedName("success")
    private Integer success;

    public Integer getSuccess() {
        return this.success;
    }

    public void setSuccess(Integer success) {
        this.success = success;
    }

    /**
     * Returns null when the response had no ride_contacts key.
     */
    public List<RideContact> getRideContacts() {
        return this.rideContacts;
    }

    public void setRideContacts(List<RideContact> rideContacts) {
        this.rideContacts = rideContacts;
    }
}
