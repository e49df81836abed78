/*
 * One vehicle type entry with an id, a transportation type id and a name, read by Gson from JSON
 * and serializable with Java serialization as a whole.
 */
package com.ixdator.triskel.ModelClass.VehicleTypeListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class VehicleType implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("transportation_type_id")
    @Expose
    private Integer transportationTypeId;
    @SerializedName("name")
    @Expose
    private String name;
    /**
     * Keeping this fixed lets instances serialized earlier be read back after compatible field
     * changes, while a new value rejects them.
     */
    private final static long serialVersionUID = 367184296498777696L;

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
