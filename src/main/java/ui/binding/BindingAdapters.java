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

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

import resize.CenterCropTransform;
import resize.CenterInsideTransform;
import resize.DownsampleMode;
import resize.FitCenterTransform;

import request.RequestOptionsBase;

import target.BitmapImageTarget;
import target.DrawableImageTarget;
import target.ImageTarget;

import glideutil.ThreadChecks;

import app.click.IndexedClickListener;

public final class BindingAdapters {


    /**
     * Loads url into the view; null or empty urls leave the view unchanged.
     */
    public static void loadImage(ImageView view, String url) {
        if (url != null && !url.isEmpty()) {
            RequestManager manager = com.bumptech.glide.Glide.with(view.getContext());
            RequestBuilder request = new RequestBuilder<>(manager.glide, manager, Drawable.class, manager.context).load(url);
            RequestManager thumbnailManager = com.bumptech.glide.Glide.with(view.getContext());
            RequestBuilder thumbnail = new RequestBuilder<>(thumbnailManager.glide, thumbnailManager, Drawable.class, thumbnailManager.context).load(url);
            RequestManager nestedManager = com.bumptech.glide.Glide.with(view.getContext());
            // Chains the same url as a thumbnail of a thumbnail, so the view gets the first load
            // that completes.
            RequestBuilder builder = request.t(thumbnail.t(new RequestBuilder<>(nestedManager.glide, nestedManager, Drawable.class, nestedManager.context).load(url)));
            // Glide requests must be started on the main thread.
            ThreadChecks.assertMainThread();
            RequestOptionsBase options;
            // Pick a scale transformation from the view's scale type unless one is already set
            if (!RequestOptionsBase.isSet(builder.fields, 2048) && builder.transformationAllowed && view.getScaleType() != null) {
                switch (view.getScaleType()) {
                    case CENTER_CROP:
                        options = builder.clone().optionalTransform(DownsampleMode.CENTER_CROP, new CenterCropTransform());
                        break;
                    case CENTER_INSIDE:
                    // FIT_XY is mapped to center-inside like CENTER_INSIDE.
                    case FIT_XY:
                        options = builder.clone().optionalTransform(DownsampleMode.CENTER_INSIDE, new CenterInsideTransform());
                        options.scaleOnlyOrNoTransform = true;
                        break;
                    case FIT_CENTER:
                    case FIT_START:
                    case FIT_END:
                        options = builder.clone().optionalTransform(DownsampleMode.FIT_CENTER, new FitCenterTransform());
                        options.scaleOnlyOrNoTransform = true;
                        break;
                    // Other scale types, such as CENTER or MATRIX, load untransformed.
                    default:
                        options = builder;
                        break;
                }
            } else {
                options = builder;
            }
            Class transcodeClass = builder.transcodeClass;
            ImageTarget target;
            // Bitmap loads need a bitmap target; everything else must be a Drawable or the load is
            // rejected.
            if (Bitmap.class.equals(transcodeClass)) {
                target = new BitmapImageTarget(view);
            } else {
                if (!Drawable.class.isAssignableFrom(transcodeClass)) {
                    throw new IllegalArgumentException("Unhandled class: " + transcodeClass
                            + ", try .as*(Class).transcode(ResourceTranscoder)");
                }
                target = new DrawableImageTarget(view);
            }
            builder.u(target, options);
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
        try {
            ((GradientDrawable)view.getBackground()).setStroke(3, Color.parseColor(strokeColor));
        } catch (Exception exception) {
            // An unparsable color throws here again and leaves this method uncaught.
            view.getBackground().setColorFilter(Color.parseColor(strokeColor), PorterDuff.Mode.SRC_IN);
        }
    }

    public static void setTint(ImageView view, int tint) {
        view.setColorFilter(tint, PorterDuff.Mode.SRC_IN);
    }

    public static void enableLinks(TextView textView) {
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }
}
