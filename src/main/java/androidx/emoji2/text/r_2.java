package androidx.emoji2.text;

import android.text.Html;
import android.text.Spanned;

/**
 * The app's outlined API 24 call Html.fromHtml(String, int) (not an emoji2 class).
 */
public final class r_2 {
    public static Spanned a(String s) {
        return Html.fromHtml(s, Html.FROM_HTML_MODE_LEGACY);
    }
}
