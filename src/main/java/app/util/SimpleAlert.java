package app.util;

import android.app.AlertDialog;
import android.content.Context;

/**
 * A plain system alert, for when the app's own dialog cannot be shown.
 */
public final class SimpleAlert {

    public static void show(Context context, String title, String message) {
        // Needs a context that can show windows, such as an Activity; the OK button only dismisses
        // the alert.
        new AlertDialog.Builder(context).setTitle(title).setMessage(message).setPositiveButton(android.R.string.ok, null).show();
    }
}
