package org.melbero.movie.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import org.melbero.movie.LoginActivity;
import org.melbero.movie.R;
import org.melbero.movie.SubscriptionActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * Subscription checks. They decide only from the login state and the subscription that
 * LoginActivity stored from the server: SUBS_COLUMN_STATUS "active" and SUBS_COLUMN_EXPIRE_DATE
 * ("dd-MM-yyyy", the last day that still counts).
 */
public class PermissionHelper {

    /** The user is logged in and the stored subscription is active and not expired. */
    public static boolean hasAccess(Context context) {
        PreferenceStore prefs = new PreferenceStore(context);
        return prefs.getBoolean("LOGGED") && "active".equals(prefs.getString("SUBS_COLUMN_STATUS"))
                && !isExpired(prefs.getString("SUBS_COLUMN_EXPIRE_DATE"));
    }

    /** Same as hasAccess: the home screen shows the days left only to subscribers. */
    public static boolean isSubscribed(Activity activity) {
        return hasAccess(activity);
    }

    /** Same as hasAccess: every valid subscription may download. */
    public static boolean canDownload(Context context) {
        return hasAccess(context);
    }

    /** The account's stored subscription status is "active" (the expiry is hasAccess's check). */
    public static boolean isAllowed(Activity activity) {
        return "active".equals(new PreferenceStore(activity).getString("SUBS_COLUMN_STATUS"));
    }

    /** Sends a logged-out user to log in, a logged-in one to buy a subscription. */
    public static void requestAccess(Activity activity) {
        Class<?> screen = new PreferenceStore(activity).getBoolean("LOGGED")
                ? SubscriptionActivity.class : LoginActivity.class;
        activity.startActivity(new Intent(activity, screen));
        activity.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /** A missing or unreadable date counts as expired; the expiry day itself still counts. */
    private static boolean isExpired(String expireDate) {
        if (expireDate == null) {
            return true;
        }
        try {
            Date lastDay = new SimpleDateFormat("dd-MM-yyyy").parse(expireDate);
            return System.currentTimeMillis() >= lastDay.getTime() + TimeUnit.DAYS.toMillis(1);
        } catch (ParseException e) {
            return true;
        }
    }
}
