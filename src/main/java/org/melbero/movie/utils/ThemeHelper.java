package org.melbero.movie.utils;

import android.app.Activity;
import android.content.res.Configuration;

import java.util.Locale;

/**
 * Called first in onCreate, before setTheme and any inflation: gives the activity's resources the
 * right-to-left layout direction of the "fa" locale.
 */
public class ThemeHelper {

    public static void apply(Activity activity) {
        Configuration config = activity.getResources().getConfiguration();
        config.setLayoutDirection(new Locale("fa"));
        activity.getResources().updateConfiguration(config, activity.getResources().getDisplayMetrics());
    }
}
