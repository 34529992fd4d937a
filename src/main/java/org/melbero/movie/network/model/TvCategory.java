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
    @SerializedName("image_url")
    private String imageUrl;

    public String getLiveTvCategoryId() {
        return liveTvCategoryId;
    }

    public String getLiveTvCategory() {
        return liveTvCategory;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
