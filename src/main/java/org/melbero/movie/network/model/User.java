/*
 * Gson fills every field from the JSON key in its annotation, all as strings and read-only through
 * getters. A key that an answer lacks leaves its field null, so callers should check a value
 * before use.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * Answer of the e-mail check, login and sign-up calls.
 */
public class User {
    @SerializedName("status")
    private String status;
    @SerializedName("data")
    private String data;
    @SerializedName("user_id")
    private String userId;
    @SerializedName("name")
    private String name;
    @SerializedName("email")
    private String email;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("token")
    private String token;

    public String getStatus() {
        return status;
    }

    public String getData() {
        return data;
    }

    public String getUserId() {
        return userId;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    /**
     * Returns the token as the server sent it, or null when the answer had no token key.
     */
    public String gettoken() {
        return token;
    }
}
