/*
 * Binds an AlertBase layout to the color LiveData of a ConnectionViewModel and to an
 * InfoDialog.DialogText. Setters and the LiveData callback OR bits into dirtyFlags and request a
 * rebind, and executeBindings then takes and clears those bits under the lock and refreshes only
 * the views whose inputs changed. Bit 1 marks a color post, 2 a new theme, 4 a new detail and 8 a
 * full invalidation, so colors refresh on mask 11 (8+2+1) and text on mask 12 (8+4).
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
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.dialog.InfoDialog;
import app.model.ColorItem;
import app.text.TextBindingAdapter;
import viewmodel.ConnectionViewModel;
import ui.binding.BindingAdapters;

public final class AlertBinding extends AlertBase {
    public long dirtyFlags;

    public AlertBinding(DataBindingComponent component, View view) {
        // mapBindings returns the 5 tagged views in an array indexed by their binding tag number,
        // and the private constructor casts each slot to its base field.
        this(component, view, ViewDataBinding.mapBindings(component, view, 5, null, null));
    }

    private AlertBinding(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, (ImageView) objects[3], (CardView) objects[1], (TextView) objects[4], (LinearLayout) objects[0], (TextView) objects[2]);
        // The -1 is overwritten by invalidateAll below. Clearing the view tags removes the lookup
        // tags, and the root tag lets the binding be found again from its view.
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
        // The flags are read and cleared in one locked step, so a setter that runs during this
        // pass sets fresh bits and schedules another pass instead of being lost.
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        ConnectionViewModel connectionViewModel = mTheme;
        InfoDialog.DialogText dialogDetail = mDetail;
        Spanned spanned = null;
        int tintColor = 0;
        int cardColor;
        long colorFlags = flags & 11;
        if (colorFlags != 0) {
            MutableLiveData<ColorItem> colors;
            if (connectionViewModel != null) {
                colors = connectionViewModel.colorItem;
            } else {
                colors = null;
            }
            // This registers an observer on the colors LiveData as local id 0 and replaces any
            // earlier one. With a null theme, null is passed and the observer is removed, so color
            // posts reach onFieldChange only while a theme is set.
            updateLiveDataRegistration(0, colors);
            ColorItem colorItem;
            if (colors != null) {
                colorItem = colors.getValue();
            } else {
                colorItem = null;
            }
            String tint;
            String cardBackground;
            if (colorItem != null) {
                tint = colorItem.appIconColor;
                cardBackground = colorItem.appDialogBackgroundColor;
            } else {
                cardBackground = null;
                tint = null;
            }
            if (colorItem != null) {
                // When a color item is present, both strings must parse as colors.
                tintColor = Color.parseColor(tint);
                cardColor = Color.parseColor(cardBackground);
            } else {
                // Without a color value, tintColor stays at 0.
                cardColor = 0;
            }
        } else {
            cardColor = 0;
        }
        // For example, setDetail alone leaves flags at 4. Since 4 & 11 is 0 the colors are left
        // alone, while 4 & 12 is 4, so both texts are rebound.
        long textFlags = flags & 12;
        Spanned titleSpanned;
        if (textFlags != 0 && dialogDetail != null) {
            String body = dialogDetail.body;
            // API 24 and up use the overload that takes FROM_HTML_MODE_LEGACY; older versions use
            // the single-argument form.
            Spanned bodySpanned = body == null ? null
                    : Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(body, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(body);
            String title = dialogDetail.title;
            if (title != null) {
                spanned = Build.VERSION.SDK_INT >= 24 ? Html.fromHtml(title, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(title);
            }
            // After this swap, spanned holds the body and titleSpanned the title, so below the
            // body goes to titleView and the title to subtitleView. A null detail binds null to
            // both.
            titleSpanned = spanned;
            spanned = bodySpanned;
        } else {
            titleSpanned = null;
        }
        if (colorFlags != 0) {
            BindingAdapters.setTint(this.iconView, tintColor);
            this.card.setCardBackgroundColor(cardColor);
        }
        if (textFlags != 0) {
            TextBindingAdapter.setText(this.titleView, spanned);
            TextBindingAdapter.setText(this.subtitleView, titleSpanned);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        if (localFieldId != 0) {
            return false;
        }
        return onChangeConnectionViewModelColors((LiveData) object, fieldId);
    }

    private boolean onChangeConnectionViewModelColors(LiveData colors, int fieldId) {
        // A LiveData post arrives as fieldId 0. Setting bit 1 and returning true makes
        // ViewDataBinding schedule a rebind.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void setDetail(InfoDialog.DialogText dialogText) {
        this.mDetail = dialogText;
        synchronized (this) {
            this.dirtyFlags |= 4L;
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
            // This replaces every pending bit with 8, which both masks include, so the next pass
            // refreshes colors and text.
            this.dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public final void setTheme(ConnectionViewModel connectionViewModel) {
        // Bit 2 makes the next pass move the LiveData observer to the new theme and re-read its
        // color item.
        this.mTheme = connectionViewModel;
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Returns false for every id; values enter only through setDetail and setTheme.
        return false;
    }
}
