package org.melbero.movie.utils;

import android.content.Context;

public class ShareUtils {

    /** Shares the title, the content and the image link as one text. */
    public static void share(String title, String content, String imageUrl, Context context) {
        DimensionUtils.share(context, title + "\n\n" + content + "\n\n" + imageUrl);
    }
}
