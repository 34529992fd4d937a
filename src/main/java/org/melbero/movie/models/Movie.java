/*
 * Holds one title as Gson reads it from JSON, each field filled from the key named in its
 * @SerializedName. With no setters, the values come only from deserialization, and any key missing
 * from the JSON leaves its getter returning null.
 */
package org.melbero.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * A title of the user's favourites or followed list.
 */
public class Movie {
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("title")
    private String title;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("video_quality")
    private String videoQuality;
    /**
     * The rating, the release and the two flags below are held as strings, not numbers or
     * booleans. Callers must parse them or compare them with the server's text as it was sent.
     */
    @SerializedName("imdb_rating")
    private String imdbRating;
    @SerializedName("release")
    private String release;
    @SerializedName("is_tvseries")
    private String isTvseries;
    @SerializedName("is_persian")
    private String isPersian;
    @SerializedName("update_text")
    private String updateText;
    @SerializedName("date_time")
    private String dateTime;

    public String getVideosId() {
        return videosId;
    }

    public String getTitle() {
        return title;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getVideoQuality() {
        return videoQuality;
    }

    public String getimdbrating() {
        return imdbRating;
    }

    public String getRelease() {
        return release;
    }

    public String getIsTvseries() {
        return isTvseries;
    }

    public String getisPersian() {
        return isPersian;
    }

    public String getupdate_text() {
        return updateText;
    }

    public String getdate_time() {
        return dateTime;
    }
}
