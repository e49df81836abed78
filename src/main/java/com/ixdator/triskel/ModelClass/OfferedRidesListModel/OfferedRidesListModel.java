/*
 * Holds one parsed server reply that carries a success code, a message and up to five separate
 * ride lists, each filled by Gson from its own JSON key. Gson writes the fields directly by
 * reflection, so the setters serve only code that builds or edits an instance by hand. The getters
 * hand back the stored list itself rather than a copy, so a change one caller makes to a list is
 * seen by every other holder of this object.
 */
package com.ixdator.triskel.ModelClass.OfferedRidesListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OfferedRidesListModel implements Serializable
{

    /**
     * Boxed, so it is null when the reply has no success key, and unboxing it straight into an int
     * then throws NullPointerException.
     */
    @SerializedName("success")
    @Expose
    private Integer success;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("booking_request_confirm")
    @Expose
    private List<BookingRequestConfirm> booking_request_confirm = null;
    @SerializedName("rides")
    @Expose
    private List<Ride> rides = null;
    @SerializedName("no_request_available")
    @Expose
    private List<NoRequestAvailable> no_request_available = null;
    @SerializedName("completed_rides")
    @Expose
    private List<CompletedRides> completed_rides = null;
    @SerializedName("cancelled_rides")
    @Expose
    private List<CancelledRides> cancelled_rides = null;

    /**
     * Changing this value makes instances serialized under the old value fail to deserialize with
     * an InvalidClassException.
     */
    private final static long serialVersionUID = -130006227746632801L;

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

    public List<Ride> getRides() {
        return rides;
    }

    public void setRides(List<Ride> rides) {
        this.rides = rides;
    }

    public List<BookingRequestConfirm> getBooking_request_confirm() {
        return booking_request_confirm;
    }

    public void setBooking_request_confirm(List<BookingRequestConfirm> booking_request_confirm) {
        this.booking_request_confirm = booking_request_confirm;
    }

    public List<NoRequestAvailable> getNo_request_available() {
        return no_request_available;
    }

    public void setNo_request_available(List<NoRequestAvailable> no_request_available) {
        this.no_request_available = no_request_available;
    }

    public List<CompletedRides> getCompleted_rides() {
        return completed_rides;
    }

    public void setCompleted_rides(List<CompletedRides> completed_rides) {
        this.completed_rides = completed_rides;
    }

    public List<CancelledRides> getCancelled_rides() {
        return cancelled_rides;
    }

    public void setCancelled_rides(List<CancelledRides> cancelled_rides) {
        this.cancelled_rides = cancelled_rides;
    }
}
