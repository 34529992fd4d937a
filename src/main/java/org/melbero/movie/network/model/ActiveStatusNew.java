/*
 * Gson-mapped answer of SubscriptionApi.getActiveStatus; every field, including the expiry date
 * and time, stays an unparsed string.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Subscription status of a user; status "active" only for a paid, unexpired one.
 */
public class ActiveStatusNew {
    @SerializedName("status")
    private String status;
    @SerializedName("package_title")
    private String packageTitle;
    @SerializedName("package_type")
    private String packageType;
    /**
     * Expiry date and time come as separate strings; nothing here combines or parses them.
     */
    @SerializedName("expire_date")
    private String expireDate;
    @SerializedName("expire_time")
    private String expireTime;

    public String getStatus() {
        return status;
    }

    public String getPackageTitle() {
        return packageTitle;
    }

    public String getpackagetype() {
        return packageType;
    }

    public String getExpireDate() {
        return expireDate;
    }

    /**
     * Returns expire_time as sent.
     */
    public String getexpire_Time() {
        return expireTime;
    }
}
