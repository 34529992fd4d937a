package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of a search: one page of titles and of live-TV channels.
 */
public class SearchModel {
    @SerializedName("movie")
    private List<CommonModel> movie;
    @SerializedName("tv_channels")
    private List<Channel> tvChannels;

    public List<CommonModel> getMovie() {
        return movie;
    }

    public List<Channel> getTvChannels() {
        return tvChannels;
    }
}
