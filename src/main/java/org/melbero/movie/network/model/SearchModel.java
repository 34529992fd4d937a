package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;
import java.util.List;

/**
 * Answer of a search: one page of titles.
 */
public class SearchModel {
    @SerializedName("movie")
    private List<CommonModel> movie;

    public List<CommonModel> getMovie() {
        return movie;
    }
}
