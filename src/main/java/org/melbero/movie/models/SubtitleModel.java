package org.melbero.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * A subtitle file of an episode.
 */
public class SubtitleModel {
    @SerializedName("url")
    private String url;

    public String getUrl() {
        return url;
    }
}
