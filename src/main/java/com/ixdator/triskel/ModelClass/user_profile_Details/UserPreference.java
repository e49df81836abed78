/*
 * Holds one user preference entry with an id, a name and two numeric codes, type and status,
 * copied from JSON without interpretation.
 */
package com.ixdator.triskel.ModelClass.user_profile_Details;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserPreference
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("name")
@Expose
private String name;
/**
 * type and status are Integers that this class neither checks nor maps to names; any whole number
 * in the JSON is stored.
 */
@SerializedName("type")
@Expose
private Integer type;
@SerializedName("status")
@Expose
private Integer status;

public Integer getId() {
return id;
}

public void setId(Integer id) {
this.id = id;
}

public String getName() {
return name;
}

public void setName(String name) {
this.name = name;
}

public Integer getType() {
return type;
}

public void setType(Integer type) {
this.type = type;
}

public Integer getStatus() {
return status;
}

public void setStatus(Integer status) {
this.status = status;
}

}
