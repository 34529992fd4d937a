/*
 * Gson fills the id and the display name from their JSON keys; a key absent from the answer leaves
 * its getter returning null.
 */
package org.melbero.movie.network.model;

import com.google.gson.annotations.SerializedName;

/**
 * A live-TV category.
 */
public class TvCategory {
    @SerializedName("live_tv_category_id")
    private String liveTvCategoryId;
    @SerializedName("live_tv_category")
    private String liveTvCategory;

    public String getLiveTvCategoryId() {
        return liveTvCategoryId;
    }

    public String getLiveTvCategory() {
        return liveTvCategory;
    }
}
