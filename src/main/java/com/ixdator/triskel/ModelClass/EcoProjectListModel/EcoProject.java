/*
 * An id and a name from the eco_projects array, plus a local isSeletced flag.
 */
package com.ixdator.triskel.ModelClass.EcoProjectListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EcoProject
{

@SerializedName("id")
@Expose
private Integer id;
@SerializedName("name")
@Expose
private String name;
/**
 * This field is not annotated, so it starts false. It is set only through setSeletced.
 */
private boolean isSeletced;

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

public boolean isSeletced() {
return isSeletced;
}

public void setSeletced(boolean isSeletced) {
this.isSeletced = isSeletced;
}

}
