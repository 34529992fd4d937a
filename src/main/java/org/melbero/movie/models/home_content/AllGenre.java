/*
 * Maps one genre or category JSON object through Gson, keyed by the @SerializedName names; having
 * no setters, it is filled only by deserialization.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A genre or a category.
 */
public class AllGenre {
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    /**
     * The slug is kept as text exactly as sent, and is null when the answer has no slug key.
     */
    @SerializedName("slug")
    private String slug;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }
}
