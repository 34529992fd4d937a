package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A title in the search results.
 */
public class CommonModel {
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("release")
    private String release;
    @SerializedName("imdb_rating")
    private String imdbRating;
    @SerializedName("video_quality")
    private String videoQuality;
    @SerializedName("is_tvseries")
    private String isTvseries;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getRelease() {
        return release;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getIsTvseries() {
        return isTvseries;
    }
}
