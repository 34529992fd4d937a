/*
 * Gson-mapped slide of a home slider. It is also the element type of the trailer list that
 * TvSeriesApi.getTrailer returns. Every field arrives as a JSON string, and getters only read it;
 * nothing sets a value after parsing.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * One slide of a slider, or one trailer.
 */
public class Slide {
    @SerializedName("id")
    private String id;
    @SerializedName("title")
    private String title;
    @SerializedName("image_link")
    private String imageLink;
    @SerializedName("description")
    private String description;
    /**
     * The four action_* strings are kept as the server sent them; no code here checks or combines
     * them.
     */
    @SerializedName("action_type")
    private String actionType;
    @SerializedName("action_btn_text")
    private String actionBtnText;
    @SerializedName("action_id")
    private String actionId;
    @SerializedName("action_url")
    private String actionUrl;
    @SerializedName("date")
    private String date;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getImageLink() {
        return imageLink;
    }

    public String getDescription() {
        return description;
    }

    public String getActionType() {
        return actionType;
    }

    public String getActionBtnText() {
        return actionBtnText;
    }

    public String getActionId() {
        return actionId;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    /**
     * Returns the date string unparsed.
     */
    public String getdate() {
        return date;
    }
}
