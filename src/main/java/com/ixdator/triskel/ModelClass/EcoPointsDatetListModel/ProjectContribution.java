/*
 * Pairs a float points value with its date string for one entry of a points list. Gson reads both
 * from the keys in @SerializedName.
 */
package com.ixdator.triskel.ModelClass.EcoPointsDatetListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ProjectContribution implements Serializable
{

@SerializedName("points")
@Expose
private Float points;
/**
 * Kept as raw text, with no parsing.
 */
@SerializedName("date")
@Expose
private String date;
private final static long serialVersionUID = 4656866093528722284L;

public String getDate() {
return date;
}

public void setDate(String date) {
this.date = date;
}

    public Float getPoints() {
        return points;
    }

    public void setPoints(Float points) {
        this.points = points;
    }
}
