/*
 * Holds one rating entry as Gson decodes it from JSON, keyed by each field's @SerializedName. The
 * class adds no logic beyond plain accessors.
 */
package com.ixdator.triskel.ModelClass.DriverRatingListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

    public class RatingList implements Serializable
    {

        /**
         * Kept as the raw JSON string, so any unit text or formatting arrives unparsed and must be
         * converted by the caller before arithmetic.
         */
        @SerializedName("total_distance")
        @Expose
        private String totalDistance;
        @SerializedName("user_name")
        @Expose
        private String userName;
        /**
         * Null when the key is missing, so check it before unboxing.
         */
        @SerializedName("rate")
        @Expose
        private Integer rate;

        /**
         * Stored exactly as sent; no date parsing happens here.
         */
        @SerializedName("rated_on")
        @Expose
        private String ratedOn;

        private final static long serialVersionUID = -417181461878213399L;


        public String getRatedOn() {
            return ratedOn;
        }

        public void setRatedOn(String ratedOn) {
            this.ratedOn = ratedOn;
        }
        public String getTotalDistance() {
            return totalDistance;
        }

        public void setTotalDistance(String totalDistance) {
            this.totalDistance = totalDistance;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public Integer getRate() {
            return rate;
        }

        public void setRate(Integer rate) {
            this.rate = rate;
        }

    }
