/*
 * Maps one country object from JSON through Gson; the three getters return the raw strings, or
 * null for any key the answer leaves out.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A country.
 */
public class AllCountry {
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
