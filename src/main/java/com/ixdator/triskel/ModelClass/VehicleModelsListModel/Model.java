/*
 * One vehicle model entry from the server, with its own id, a make id, a transportation type id
 * and a name, each read by Gson from the snake_case key in its annotation.
 */
package com.ixdator.triskel.ModelClass.VehicleModelsListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class Model implements Serializable {

    @SerializedName("id")
    @Expose
    private Integer id;
    /**
     * Stores only the raw number from make_id. Nothing here checks it against any make, and it is
     * null when the key is absent.
     */
    @SerializedName("make_id")
    @Expose
    private Integer makeId;
    @SerializedName("transportation_type_id")
    @Expose
    private Integer transportationTypeId;
    @SerializedName("name")
    @Expose
    private String name;
    private final static long serialVersionUID = -1040461137582563905L;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getMakeId() {
        return makeId;
    }

    public void setMakeId(Integer makeId) {
        this.makeId = makeId;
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
