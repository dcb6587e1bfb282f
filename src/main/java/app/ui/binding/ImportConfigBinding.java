/*
 * Binds a layout with an icon, an action button, a card and two text views to the color LiveData
 * of a ConnectionViewModel and the details state LiveData of a StringsViewModel. Bits 1 and 2 mark
 * posts to those values, 4 and 8 mark setTheme and setStrings, and 16 marks a full invalidation.
 * executeBindings recomputes colors on mask 22 and the three texts on mask 25, and applies each
 * group only when its mask matched.
 */
package app.ui.binding;

import android.graphics.Color;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.ColorItem;
import app.model.DetailsState;
import app.text.TextBindingAdapter;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;
import ui.binding.BindingAdapters;

public final class ImportConfigBinding extends ImportConfigBase {
    /**
     * Maps the untagged contentAlert view to slot 6 so that mapBindings finds it; this class does
     * not read that slot.
     */
    public static final SparseIntArray sViewsWithIds;
    public long dirtyFlags;

    static {
        SparseIntArray sparseIntArray = new SparseIntArray();
        sViewsWithIds = sparseIntArray;
        sparseIntArray.put(R.id.contentAlert, 6);
    }

    public ImportConfigBinding(DataBindingComponent component, View view) {
        this(component, view, ViewDataBinding.mapBindings(component, view, 7, null, sViewsWithIds));
    }

    private ImportConfigBinding(DataBindingComponent component, View view, Object[] objects) {
        super(component, view, (ImageView) objects[3], (AppCompatButton) objects[5],
                (CardView) objects[1], (TextView) objects[4],
                (LinearLayout) objects[0], (TextView) objects[2]);
        // The -1 is overwritten by invalidateAll's bit 16 below, and the root tag lets the binding
        // be looked up from its view.
        dirtyFlags = -1;
        iconView.setTag(null);
        actionButton.setTag(null);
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
        ConnectionViewModel connectionViewModel = mTheme;
        StringsViewModel stringsViewModel = mStrings;
        Spanned buttonSpanned = null;
        // Mask 22 is bits 16, 4 and 2: invalidation, a new theme or a color post. For example,
        // setStrings alone gives 8; 8 & 22 is 0, so the colors are kept, while 8 & 25 is 8, so the
        // texts refresh.
        long colorFlags = flags & 22;
        String strokeColor;
        int tintColor;
        int textColor;
        int cardColor;
        if (colorFlags != 0) {
            MutableLiveData<ColorItem> colors;
            if (connectionViewModel != null) {
                colors = connectionViewModel.colorItem;
            } else {
                colors = null;
            }
            // This observes colorItem as local id 1; a null theme removes any earlier observer.
            updateLiveDataRegistration(1, colors);
            ColorItem colorItem;
            if (colors != null) {
                colorItem = colors.getValue();
            } else {
                colorItem = null;
            }
            String tint;
            String text;
            String cardBackground;
            if (colorItem != null) {
                // The border color stays a string and goes to setStrokeColor unparsed, so it is
                // null when there is no item. The other three are parsed below and must each be a
                // valid color string.
                strokeColor = colorItem.appBorderColor;
                tint = colorItem.appIconColor;
                text = colorItem.appTextColor;
                cardBackground = colorItem.appDialogBackgroundColor;
            } else {
                cardBackground = null;
                strokeColor = null;
                tint = null;
                text = null;
            }
            if (colorItem != null) {
                tintColor = Color.parseColor(tint);
                textColor = Color.parseColor(text);
                cardColor = Color.parseColor(cardBackground);
            } else {
                tintColor = 0;
                cardColor = 0;
                textColor = 0;
            }
        } else {
            strokeColor = null;
            tintColor = 0;
            cardColor = 0;
            textColor = 0;
        }
        // Mask 25 is bits 16, 8 and 1: invalidation, new strings, or a details state post.
        long stringFlags = flags & 25;
        Spanned messageSpanned;
        Spanned titleSpanned;
        if (stringFlags != 0) {
            MutableLiveData<DetailsState> detailsStateData;
            if (stringsViewModel != null) {
                detailsStateData = stringsViewModel.detailsState;
            } else {
                detailsStateData = null;
            }
            updateLiveDataRegistration(0, detailsStateData);
            DetailsState detailsState;
            if (detailsStateData != null) {
                detailsState = detailsStateData.getValue();
            } else {
                detailsState = null;
            }
            String titleText;
            String buttonText;
            String messageText;
            if (detailsState != null) {
                // Each lookup passes a key and a literal default text as the second argument. A
                // null details state leaves all three strings null.
                titleText = detailsState.getString("LBL_CONFIG_IMPORT_TITLE", "IMPORTAR CONFIGURAÇÃO");
                buttonText = detailsState.getString("LBL_CONFIG_IMPORT_BTN_IMPORT", "IMPORTAR");
                messageText = detailsState.getString("LBL_CONFIG_IMPORT_MESSAGE",
                        "FOI ENCONTRADO UMA CONFIGURAÇÃO NA AREA DE TRANSFERÊNCIA. DESEJA IMPORTAR?");
            } else {
                messageText = null;
                titleText = null;
                buttonText = null;
            }

            // toSpanned runs whenever strings is set, even for null text. With strings null, all
            // three spans stay null, buttonSpanned through its initial value.
            if (stringsViewModel != null) {
                titleSpanned = StringsViewModel.toSpanned(titleText);
                buttonSpanned = StringsViewModel.toSpanned(buttonText);
                messageSpanned = StringsViewModel.toSpanned(messageText);
            } else {
                messageSpanned = null;
                titleSpanned = null;
            }
        } else {
            messageSpanned = null;
            titleSpanned = null;
        }
        // The same text color goes to the button and to both text views; with no item they all
        // receive 0.
        if (colorFlags != 0) {
            BindingAdapters.setTint(this.iconView, tintColor);
            BindingAdapters.setStrokeColor(this.actionButton, strokeColor);
            this.actionButton.setTextColor(textColor);
            this.card.setCardBackgroundColor(cardColor);
            this.titleView.setTextColor(textColor);
            this.subtitleView.setTextColor(textColor);
        }
        if (stringFlags != 0) {
            TextBindingAdapter.setText(this.actionButton, buttonSpanned);
            // The message text is bound to titleView and the title text to subtitleView.
            TextBindingAdapter.setText(this.titleView, messageSpanned);
            TextBindingAdapter.setText(this.subtitleView, titleSpanned);
        }
    }

    @Override
    public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // The local ids match the registrations above: 0 is details state and 1 is colors.
        switch (localFieldId) {
            case 0:
                return onChangeStringsDetailsState((LiveData) object, fieldId);
            case 1:
                return onChangeConnectionViewModelColors((LiveData) object, fieldId);
            default:
                return false;
        }
    }

    private boolean onChangeConnectionViewModelColors(LiveData colors, int fieldId) {
        // A LiveData post arrives as fieldId 0. Bit 2 is only in mask 22, so a color post
        // refreshes just the colors.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 2L;
        }
        return true;
    }

    private boolean onChangeStringsDetailsState(LiveData detailsState, int fieldId) {
        // Bit 1 is only in mask 25, so a details state post refreshes just the texts.
        if (fieldId != 0) {
            return false;
        }
        synchronized (this) {
            this.dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public final void setStrings(StringsViewModel stringsViewModel) {
        this.mStrings = stringsViewModel;
        synchronized (this) {
            // Bit 8 makes the next pass re-register detailsState from the new view model and
            // rebuild all three texts.
            this.dirtyFlags |= 8L;
        }
        notifyPropertyChanged(10);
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
            // Bit 16 is in both masks, so the next pass refreshes the colors and the texts.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public final void setTheme(ConnectionViewModel connectionViewModel) {
        this.mTheme = connectionViewModel;
        synchronized (this) {
            // Bit 4 makes the next pass move the color observer to the new theme and reapply every
            // color.
            this.dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Rejects every id; values enter through setTheme and setStrings.
        return false;
    }
}
