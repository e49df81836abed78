/*
 * One past-trip row mapped by Gson: id, pickup and dropoff text, date, amount and seat count.
 */
package com.ixdator.triskel.ModelClass.HistoryNewModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class History
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("pickup")
@Expose
private String pickup;
@SerializedName("dropoff")
@Expose
private String dropoff;
@SerializedName("date")
@Expose
private String date;
/**
 * amount is a String and is kept exactly as received. Summing amounts needs a parse such as new
 * BigDecimal(amount), which throws on null or non-numeric text.
 */
@SerializedName("amount")
@Expose
private String amount;
/**
 * seats is a boxed Integer and is null when the key is absent.
 */
@SerializedName("seats")
@Expose
private Integer seats;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getPickup() {
return pickup;
}

public void setPickup(String pickup) {
this.pickup = pickup;
}

public String getDropoff() {
return dropoff;
}

public void setDropoff(String dropoff) {
this.dropoff = dropoff;
}

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

public String getAmount() {
return amount;
}

public void setAmount(String amount) {
this.amount = amount;
}

public Integer getSeats() {
return seats;
}

public void setSeats(Integer seats) {
this.seats = seats;
}

}
