package org.melbero.movie.utils;

import java.util.Date;

/**
 * A followed title and the date of its latest update.
 */
public class ReminderItem {

    private Date date;
    private String videoId;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }
}
