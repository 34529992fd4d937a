/*
 * Reads one blog post from JSON via Gson. The getters' snake_case names follow the JSON keys, and
 * each returns null when its key is absent.
 */
package org.melbero.movie.models.home_content;

import com.google.gson.annotations.SerializedName;

/**
 * A blog post.
 */
public class Blog {
    @SerializedName("thumbnail_url")
    private String thumbnailUrl;
    @SerializedName("post_title")
    private String postTitle;
    @SerializedName("content")
    private String content;

    public String getthumbnail_url() {
        return thumbnailUrl;
    }

    public String getpost_title() {
        return postTitle;
    }

    public String getcontent() {
        return content;
    }
}
