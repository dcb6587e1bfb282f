package app.alert;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.Toast;

/**
 * Short messages shown over the screen.
 */
public final class AlertDialogs {
    /**
     * When set, custom messages take their colours from the system's night mode.
     */
    public static boolean followSystemTheme = false;

    /**
     * A long toast. create and plain differ only in how long the message stays.
     */
    public static Toast create(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_LONG);
    }

    /**
     * Short duration, the same as custom.
     */
    public static Toast plain(Context context, String message) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }

    /**
     * A short message; text toasts take no custom colours or icon, so those arguments are unused.
     */
    public static Toast custom(Context context, String message, Drawable icon, int textColor, int backgroundColor,
            boolean withIcon) {
        return Toast.makeText(context, message, Toast.LENGTH_SHORT);
    }
}
