/*
 * Reads the current theme's primary text colour from a Context.
 */
package theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;

/**
 * Colours taken from the current theme.
 */
public final class ThemeHelper {

    public static int textColorFor(Context context) {
        TypedArray attributes = context.obtainStyledAttributes(new int[] {android.R.attr.textColorPrimary});
        // Black is the fallback when the attribute cannot be resolved; the TypedArray is recycled
        // before returning.
        int color = attributes.getColor(0, Color.BLACK);
        attributes.recycle();
        return color;
    }
}
