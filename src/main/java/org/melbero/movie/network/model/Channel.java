/*
 * Gson-mapped live-TV channel, used by LiveTvApi and by search results. Unlike the other models it
 * also has setters, so code can fill in or change a channel after parsing.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live-TV channel.
 */
public class Channel {
    @SerializedName("live_tv_id")
    private String liveTvId;
    @SerializedName("tv_name")
    private String tvName;
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("stream_from")
    private String streamFrom;
    @SerializedName("stream_url")
    private String streamUrl;

    /**
     * Setters write the fields directly, with no null or format check.
     */
    public void setLiveTvId(String liveTvId) {
        this.liveTvId = liveTvId;
    }

    public String getTvName() {
        return tvName;
    }

    public void setTvName(String tvName) {
        this.tvName = tvName;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    public void setStreamFrom(String streamFrom) {
        this.streamFrom = streamFrom;
    }

    /**
     * Returns stream_url as sent, or whatever setStreamUrl last stored.
     */
    public String getStreamUrl() {
        return streamUrl;
    }

    public void setStreamUrl(String streamUrl) {
        this.streamUrl = streamUrl;
    }
}
