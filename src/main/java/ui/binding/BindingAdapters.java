package ui.binding;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.click.IndexedClickListener;

public final class BindingAdapters {


    /**
     * Loads url into the view; null or empty urls leave the view unchanged.
     */
    public static void loadImage(ImageView view, String url) {
        if (url != null && !url.isEmpty()) {
            // Chains the same url as a thumbnail of a thumbnail, so the view gets the first load
            // that completes.
            // Glide requests must be started on the main thread.
            // Pick a scale transformation from the view's scale type unless one is already set
            com.bumptech.glide.Glide.with(view.getContext()).load(url).thumbnail(com.bumptech.glide.Glide.with(view.getContext())
                    .load(url).thumbnail(com.bumptech.glide.Glide.with(view.getContext()).load(url))).into(view);
        }
    }


    public static void setOnClickAnimation(final View view, IndexedClickListener click) {
        view.setOnClickListener(new ViewClickAnimator(view, click));
    }


    /**
     * Draws a 3 px stroke when the background is a GradientDrawable; otherwise the whole
     * background is tinted.
     */
    public static void setStrokeColor(View view, String strokeColor) {
        int color;
        try {
            color = Color.parseColor(strokeColor);
        } catch (Exception exception) {
            // A color not loaded yet, or one that does not parse, leaves the background as it is.
            return;
        }
        try {
            ((GradientDrawable)view.getBackground()).setStroke(3, color);
        } catch (Exception exception) {
            view.getBackground().setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setTint(ImageView view, int tint) {
        view.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    public static void enableLinks(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
