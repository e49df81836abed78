/*
 * Holds one special-request entry, an id and a name. It is Serializable with a fixed
 * serialVersionUID, so stored objects stay readable as long as that value is kept.
 */
package com.ixdator.triskel.ModelClass.SpecialRequestModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class SpecialRequest implements Serializable
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("name")
@Expose
private String name;
private final static long serialVersionUID = 3985193671525440496L;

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

}
