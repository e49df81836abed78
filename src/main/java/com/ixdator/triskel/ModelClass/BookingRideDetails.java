/*
 * Holds one ride's booking state as plain fields with getters and setters and no logic of its own.
 * It implements Serializable, so Java serialization writes a whole instance, including its pickup
 * list, whose elements must then be Serializable too.
 */
package com.ixdator.triskel.ModelClass;

import java.io.Serializable;
import java.util.List;

public class BookingRideDetails implements Serializable {
    List<BookingPickupLocations> pickup_locations_booking;
    int ride_id;
    int ride_seats;
    int seats;
    /**
     * These initializers set defaults that stand until a setter runs: 0.0f here, an empty string
     * for profile_image and 1 for changedSeats. A fresh object therefore gives non-null, non-zero
     * values for these three.
     */
    float eco_percentage = 0.0f;
    String profile_image = "";
    int changedSeats = 1;

    public int getRide_seats() {
        return this.ride_seats;
    }

    public void setRide_seats(int ride_seats) {
        this.ride_seats = ride_seats;
    }

    public int getChangedSeats() {
        return this.changedSeats;
    }

    public void setChangedSeats(int changedSeats) {
        this.changedSeats = changedSeats;
    }

    public int getRide_id() {
        return this.ride_id;
    }

    public void setRide_id(int ride_id) {
        this.ride_id = ride_id;
    }

    public String getProfile_image() {
        return this.profile_image;
    }

    public void setProfile_image(String profile_image) {
        this.profile_image = profile_image;
    }

    public int getSeats() {
        return this.seats;
    }

    public void setSeats(int seats) {
        this.seats = seats;
    }

    public float getEco_percentage() {
        return this.eco_percentage;
    }

    public void setEco_percentage(float eco_percentage) {
        this.eco_percentage = eco_percentage;
    }

    /**
     * Returns the stored list itself, not a copy, and null until setPickup_locations_booking is
     * called.
     */
    public List<BookingPickupLocations> getPickup_locations_booking() {
        return this.pickup_locations_booking;
    }

    public void setPickup_locations_booking(List<BookingPickupLocations> pickup_locations_booking) {
        this.pickup_locations_booking = pickup_locations_booking;
    }
}
