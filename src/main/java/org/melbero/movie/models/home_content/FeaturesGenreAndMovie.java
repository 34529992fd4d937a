/*
 * Gson reads one featured row: its genre fields plus the nested videos array, with each element
 * deserialized into a Video.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * A featured row of the home screen with its titles.
 */
public class FeaturesGenreAndMovie {
    @SerializedName("genre_id")
    private String genreId;
    @SerializedName("name")
    private String name;
    @SerializedName("image_url")
    private String imageUrl;
    @SerializedName("description")
    private String description;
    /**
     * This is null when the JSON has no videos key, so callers that iterate the list must check
     * for it; an empty array gives an empty list.
     */
    @SerializedName("videos")
    private List<Video> videos;

    public String getGenreId() {
        return genreId;
    }

    public String getName() {
        return name;
    }

    public String getimage_url() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public List<Video> getVideos() {
        return videos;
    }
}
