/*
 * One vehicle make as sent by the server, with its id, the id of its transportation type and its
 * display name, mapped by Gson and serializable as a whole object.
 */
package com.ixdator.triskel.ModelClass.VehicleMakeListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Make implements Serializable{
    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Boxed, so it is null rather than 0 when transportation_type_id is missing from the reply.
     */
    @SerializedName("transportation_type_id")
    @Expose
    private Integer transportationTypeId;
    @SerializedName("name")
    @Expose
    private String name;
    private final static long serialVersionUID = 4546573345021343258L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getTransportationTypeId() {
        return transportationTypeId;
    }

    public void setTransportationTypeId(Integer transportationTypeId) {
        this.transportationTypeId = transportationTypeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
