package org.melbero.movie.utils;

import android.content.Context;

import java.util.List;

/**
 * Counts the updates of followed titles that the user has not seen yet.
 */
public class DataManager {

    /** PreferenceStore key: the time (epoch milliseconds) the user last looked at the updates. */
    private static final String LAST_SEEN_KEY = "UPDATES_LAST_SEEN";

    /** How many items have a date newer than the last look; all dated ones before any look. */
    public static int countUnread(Context context, List<ReminderItem> items) {
        String stored = new PreferenceStore(context).getString(LAST_SEEN_KEY);
        long lastSeen = stored == null ? 0 : Long.parseLong(stored);
        int count = 0;
        for (ReminderItem item : items) {
            if (item.getDate() != null && item.getDate().getTime() > lastSeen) {
                count++;
            }
        }
        return count;
    }

    /** Records now as the time the user last looked at the updates. */
    public static void markSeen(Context context) {
        new PreferenceStore(context).putString(LAST_SEEN_KEY, String.valueOf(System.currentTimeMillis()));
    }
}
