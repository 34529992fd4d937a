/*
 * Gson-mapped title as returned by the MovieApi list calls: all titles, latest series, or by
 * country, genre, category or star. Flags such as is_tvseries, is_paid and is_persian, and numbers
 * such as runtime, rating and view count, all stay strings, so callers compare or parse them
 * themselves. The object has getters only and is read-only after parsing.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A title in a list (home rows, genre, country, category and star lists).
 */
public class Video {
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("title")
    private String title;
    @SerializedName("description")
    private String description;
    @SerializedName("slug")
    private String slug;
    @SerializedName("release")
    private String release;
    /**
     * is_tvseries is kept as raw text with no boolean conversion here, so any comparison must
     * match the server's exact string.
     */
    @SerializedName("is_tvseries")
    private String isTvseries;
    @SerializedName("is_paid")
    private String isPaid;
    @SerializedName("runtime")
    private String runtime;
    @SerializedName("video_quality")
    private String videoQuality;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("poster_url")
    private String posterUrl;
    /**
     * Rating and view count are strings; parse them before comparing them as numbers, and expect
     * null when the key is absent.
     */
    @SerializedName("imdb_rating")
    private String imdbRating;
    @SerializedName("total_view")
    private String totalView;
    @SerializedName("is_persian")
    private String isPersian;
    @SerializedName("last_ep_added")
    private String lastEpAdded;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getSlug() {
        return slug;
    }

    public String getRelease() {
        return release;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getIsPaid() {
        return isPaid;
    }

    public String getRuntime() {
        return runtime;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getPosterUrl() {
        return posterUrl;
    }

    /**
     * Returns imdb_rating unparsed.
     */
    public String getimdbrating() {
        return imdbRating;
    }

    /**
     * Returns total_view as text, for example "1200", not a number.
     */
    public String gettotal_view() {
        return totalView;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getlast_ep_added() {
        return lastEpAdded;
    }
}
