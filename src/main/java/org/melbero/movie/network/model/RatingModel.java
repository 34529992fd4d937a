package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Status and message answer of the invite, free-subscription, reply and send-to-TV calls.
 */
public class RatingModel {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;
    @SerializedName("user_rates_count")
    private String userRatesCount;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public String getuser_rates_count() {
        return userRatesCount;
    }
}
