/*
 * Read-only comment record filled by Gson from the keys in its SerializedName annotations. Every
 * field is a String, including the like, spoiler, subscriber and admin flags and the reply count.
 * Callers therefore compare or parse text themselves, and a key missing from the reply leaves its
 * field null.
 */
package org.melbero.movie.models;

import com.google.gson.annotations.SerializedName;

/**
 * A comment on a title; reply_id holds its number of replies.
 */
public class GetCommentsModel {
    @SerializedName("comments_id")
    private String commentsId;
    @SerializedName("videos_id")
    private String videosId;
    @SerializedName("user_name")
    private String userName;
    @SerializedName("user_img_url")
    private String userImgUrl;
    @SerializedName("comments")
    private String comments;
    /**
     * Kept as the raw text the server sends; no date parsing is done here.
     */
    @SerializedName("comment_at")
    private String commentAt;
    @SerializedName("reply_id")
    private String replyId;
    /**
     * Like the other flag fields, this holds whatever string the server sends, with no conversion
     * to boolean.
     */
    @SerializedName("is_liked")
    private String isLiked;
    @SerializedName("spoil")
    private String spoil;
    @SerializedName("is_subscriber")
    private String isSubscriber;
    @SerializedName("is_admin")
    private String isAdmin;

    public String getCommentsId() {
        return commentsId;
    }

    public String getVideosId() {
        return videosId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserImgUrl() {
        return userImgUrl;
    }

    public String getComments() {
        return comments;
    }

    public String getcomment_at() {
        return commentAt;
    }

    public String getReplyId() {
        return replyId;
    }

    public String getis_liked() {
        return isLiked;
    }

    public String getspoil() {
        return spoil;
    }

    public String getis_subscriber() {
        return isSubscriber;
    }

    public String getis_admin() {
        return isAdmin;
    }
}
