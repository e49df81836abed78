/*
 * Gson target for a response with a success code, a message and a list of RatingList entries under
 * rating_list.
 */
package com.ixdator.triskel.ModelClass.DriverRatingListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class DriverRatingListModel
{

@SerializedName("success")
@Expose
private Integer success;
@SerializedName("message")
@Expose
private String message;
/**
 * The list is null until Gson fills it. A missing rating_list key leaves it null, while an empty
 * JSON array gives an empty list.
 */
@SerializedName("rating_list")
@Expose
private List<RatingList> ratingList = null;

public Integer getSuccess() {
return success;
}

public void setSuccess(Integer success) {
this.success = success;
}

public String getMessage() {
return message;
}

public void setMessage(String message) {
this.message = message;
}

public List<RatingList> getRatingList() {
return ratingList;
}

public void setRatingList(List<RatingList> ratingList) {
this.ratingList = ratingList;
}

}
