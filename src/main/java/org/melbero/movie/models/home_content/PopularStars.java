/*
 * Gson-mapped star entry from the star list: an id, a name and a picture address, each kept as the
 * raw JSON string and read through getters.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A star.
 */
public class PopularStars {
    @SerializedName("star_id")
    private String starId;
    @SerializedName("star_name")
    private String starName;
    @SerializedName("image_url")
    private String imageUrl;

    /**
     * Returns the star_id field.
     */
    public String getStartId() {
        return starId;
    }

    public String getStarName() {
        return starName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
