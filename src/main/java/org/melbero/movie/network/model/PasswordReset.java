/*
 * Gson fills both fields from the JSON keys named in their annotations; the getters only read
 * them, and nothing here sets them.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of a password reset request.
 */
public class PasswordReset {
    @SerializedName("status")
    private String status;
    @SerializedName("message")
    private String message;

    public String getStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }
}
