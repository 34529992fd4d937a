/*
 * Mutable row object with no serialization annotations: screens build it by calling the setters
 * with values copied from the API models. Every field is a String, including numeric-looking ones
 * such as imdb, runtime, total view and file size, so any parsing or formatting is left to the
 * screen that shows it. Accessor names mix camelCase with lower-case and underscore forms
 * (getimdb, getlast_ep_added, setdate_time). Callers must use them exactly as spelled, and
 * renaming one means changing every caller.
 */
package org.melbero.movie.models;

/**
 * One row of a poster, genre, country or trailer list, filled by the screens from the API models.
 */
public class CommonModels {
    private String id;
    private String title;
    private String imageUrl;
    private String quality;
    /**
     * Kept as text exactly as given to setimdb; no range or number check is made.
     */
    private String imdb;
    private String releaseDate;
    /**
     * Stored as given, with no check against a fixed set of values.
     */
    private String videoType;
    private String isPersian;
    private String lastEpAdded;
    private String brief;
    private String description;
    private String fileSize;
    private String posterUrl;
    private String isPaid;
    private String slug;
    private String runtime;
    private String totalView;
    private String updateText;
    private String dateTime;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getimdb() {
        return imdb;
    }

    public void setimdb(String imdb) {
        this.imdb = imdb;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public void setReleaseDate(String releaseDate) {
        this.releaseDate = releaseDate;
    }

    public String getVideoType() {
        return videoType;
    }

    public void setVideoType(String videoType) {
        this.videoType = videoType;
    }

    public String getisPersian() {
        return isPersian;
    }

    public void setisPersian(String isPersian) {
        this.isPersian = isPersian;
    }

    /**
     * The underscore-style accessor pair reads and writes the camelCase field lastEpAdded.
     */
    public String getlast_ep_added() {
        return lastEpAdded;
    }

    public void setlast_ep_added(String lastEpAdded) {
        this.lastEpAdded = lastEpAdded;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public void setdescription(String description) {
        this.description = description;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    /**
     * Kept apart from imageUrl; each screen picks which of the two pictures it loads.
     */
    public String getPosterUrl() {
        return posterUrl;
    }

    public void setPosterUrl(String posterUrl) {
        this.posterUrl = posterUrl;
    }

    public void setIsPaid(String isPaid) {
        this.isPaid = isPaid;
    }

    public void setslug(String slug) {
        this.slug = slug;
    }

    public void setruntime(String runtime) {
        this.runtime = runtime;
    }

    public void settotal_view(String totalView) {
        this.totalView = totalView;
    }

    public String getupdate_text() {
        return updateText;
    }

    public void setupdate_text(String updateText) {
        this.updateText = updateText;
    }

    public void setdate_time(String dateTime) {
        this.dateTime = dateTime;
    }
}
