/*
 * Gson-mapped title inside SearchModel's movie list, holding just the id, title, thumbnail and
 * series flag.
 */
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

    /**
     * is_tvseries stays a raw string; callers compare it with the server's value themselves.
     */
    public String getIsTvseries() {
        return isTvseries;
    }
}
