/*
 * Mirrors a nested JSON shape: rows hold elements, each element holds a distance and a duration
 * object, and each of those holds one integer value. A caller reads one figure by walking
 * getRows().get(i).getElements().get(j).getDistance().getValue(). Any level can be null when its
 * key is absent.
 */
package com.ixdator.triskel.ModelClass.DistanceMatrixApiModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DistanceMatrixApiModel
{

@SerializedName("rows")
@Expose
private List<Row> rows = null;

public List<Row> getRows() {
return rows;
}

public void setRows(List<Row> rows) {
this.rows = rows;
}

public static class Row {

@SerializedName("elements")
@Expose
private List<Element> elements = null;

public List<Element> getElements() {
return elements;
}

public void setElements(List<Element> elements) {
this.elements = elements;
}

}

public static class Element {

@SerializedName("distance")
@Expose
private Value distance;
@SerializedName("duration")
@Expose
private Value duration;

public Value getDistance() {
return distance;
}

public void setDistance(Value distance) {
this.distance = distance;
}

public Value getDuration() {
return duration;
}

public void setDuration(Value duration) {
this.duration = duration;
}

}

/**
 * Distance and duration share this one type. Only the integer value key is mapped, so any other
 * keys in those objects are dropped.
 */
public static class Value {

@SerializedName("value")
@Expose
private Integer value;

public Integer getValue() {
return value;
}

public void setValue(Integer value) {
this.value = value;
}

}

}
