package org.melbero.movie.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows a short message as a Toast, so any Context works, the application one included.
 */
public class MessageDialog {

    private final Context context;

    public MessageDialog(Context context) {
        this.context = context;
    }

    public void show(String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }

    public void showError(String message) {
        show(message);
    }

    public void showSuccess(String message) {
        show(message);
    }
}
