/*
 * Gson maps one featured live-TV channel from JSON into five strings, which are read back through
 * plain getters with no setters.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A live-TV channel featured on the home screen.
 */
public class FeaturedTvChannel {
    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    /**
     * stream_from is kept as the server's text, alongside the stream url. Nothing here checks or
     * interprets either value.
     */
    @SerializedName("stream_from")
    private String streamFrom;
    @SerializedName("stream_url")
    private String streamUrl;

    public String getLiveTvId() {
        return liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public String getStreamFrom() {
        return streamFrom;
    }

    public String getStreamUrl() {
        return streamUrl;
    }
}
