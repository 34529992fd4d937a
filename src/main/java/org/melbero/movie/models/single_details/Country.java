package org.melbero.movie.models.single_details;

import com.google.gson.annotations.SerializedName;

/**
 * A country of a title, or of the app settings.
 */
public class Country {
    @SerializedName("country_id")
    private String countryId;
    @SerializedName("name")
    private String name;

    public String getCountryId() {
        return countryId;
    }

    public String getName() {
        return name;
    }
}
