/*
 * Binds a DetailBase layout directly to a ColorItem and a MessageDialog.MessageContent; neither is
 * observed. Bit 1 marks a new item, 2 new content and 4 a full invalidation. executeBindings
 * refreshes colors on mask 5, text on mask 6, and link handling on bit 4, which only invalidateAll
 * sets.
 */
package app.ui.binding;

import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;

import com.quatanix.skynerd.R;

import app.dialog.MessageDialog;
import app.model.ColorItem;
import app.text.TextBindingAdapter;
import ui.binding.BindingAdapters;

public final class DetailBinding extends DetailBase {
    public long dirtyFlags;

    public DetailBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
    }

    private DetailBinding(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, (ImageView) objects[3], (CardView) objects[1], (TextView) objects[4], (LinearLayout) objects[0], (TextView) objects[2]);
        // The -1 is overwritten by invalidateAll's single bit 4 before any pass runs.
        dirtyFlags = -1;
        iconView.setTag(null);
        card.setTag(null);
        titleView.setTag(null);
        container.setTag(null);
        subtitleView.setTag(null);
        view.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public final void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ColorItem colorItem = mItem;
        MessageDialog.MessageContent dialogContent = mDetails;
        Spanned spanned = null;
        int tintColor = 0;
        int textColor;
        int cardColor;
        // For example, setItem alone gives flags of 1: 1 & 5 is 1, so the colors update, while 1 &
        // 6 and 1 & 4 are 0, so the text and links stay as they are.
        long colorFlags = flags & 5;
        if (colorFlags != 0) {
            String text;
            String tint;
            String cardBackground;
            if (colorItem != null) {
                text = colorItem.appTextColor;
                tint = colorItem.appIconColor;
                cardBackground = colorItem.appDialogBackgroundColor;
            } else {
                text = null;
                tint = null;
                cardBackground = null;
            }

            // When an item is present, each of the three strings must parse as a color. With no
            // item, the text and card colors are 0 and tintColor keeps its initial 0.
            if (colorItem != null) {
                textColor = Color.parseColor(text);
                tintColor = Color.parseColor(tint);
                cardColor = Color.parseColor(cardBackground);
            } else {
                textColor = 0;
                cardColor = 0;
            }
        } else {
            textColor = 0;
            cardColor = 0;
        }
        long textFlags = flags & 6;
        Spanned titleSpanned;
        if (textFlags != 0 && dialogContent != null) {
            String body = dialogContent.body;
            Spanned bodySpanned = body == null ? null
                    : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(body);
            String title = dialogContent.title;
            if (title != null) {
                spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(title);
            }
            // After the swap, the body is bound to titleView and the title to subtitleView. A null
            // content binds null to both.
            titleSpanned = spanned;
            spanned = bodySpanned;
        } else {
            titleSpanned = null;
        }
        if (colorFlags != 0) {
            BindingAdapters.setTint(this.iconView, tintColor);
            this.card.setCardBackgroundColor(cardColor);
            this.titleView.setTextColor(textColor);
            this.subtitleView.setTextColor(textColor);
        }
        // Links are set up once, on the invalidation pass, before the text is applied.
        if ((flags & 4) != 0) {
            BindingAdapters.enableLinks(this.titleView);
            BindingAdapters.enableLinks(this.subtitleView);
        }
        if (textFlags != 0) {
            TextBindingAdapter.setText(this.titleView, spanned);
            TextBindingAdapter.setText(this.subtitleView, titleSpanned);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No LiveData is registered here, so there is no field change to handle.
        return false;
    }

    @Override
    public final void setDetails(MessageDialog.MessageContent messageContent) {
        this.mDetails = messageContent;
        synchronized (this) {
            // Bit 2 is only in mask 6, so new content refreshes only the text.
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(8);
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Bit 4 is in both masks and in the link check, so the next pass does the colors, the
            // links and the text.
            this.dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public final void setItem(ColorItem colorItem) {
        this.mItem = colorItem;
        synchronized (this) {
            // Bit 1 is only in mask 5, so the item's strings are parsed on the next pass.
            this.dirtyFlags |= 1L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Rejects every id; values enter through setItem and setDetails.
        return false;
    }
}
