/*
 * Binds a VPN-error alert layout to two view models: the theme side supplies colors for the icon,
 * card, button and title, and the strings side supplies the title, body and button texts. Each
 * setter or observed LiveData change sets a bit in mDirtyFlags and asks for a rebind.
 * executeBindings later takes and clears those bits, re-reads only the groups whose bits are set,
 * and pushes the values into the views. Clicks on the action button go through mCallback into
 * onIndex, which posts a disconnect event on the theme view model. The two LiveData sources are
 * registered as local fields 0 and 1, which onFieldChange maps back to their dirty bits.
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

import app.click.IndexedClickListener;
import ui.binding.BindingAdapters;
import ui.binding.Event;
import app.model.ColorItem;
import app.model.DetailsState;
import app.text.TextBindingAdapter;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

public final class VpnAlertBinding
        extends ConfigDialogBase
        implements IndexedClickListener.IndexCallback {
    /**
     * Maps view ids that carry no binding tag to their slot in the bindings array; contentAlert
     * lands in slot 6, which the constructor does not keep as a field.
     */
    public static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(com.quatanix.skynerd.R.id.contentAlert, 6);
    }
    /**
     * Shared click listener for the action button, attached in the first executeBindings pass; it
     * routes clicks to onIndex.
     */
    public final IndexedClickListener mCallback;

    public VpnAlertBinding(
            DataBindingComponent bindingComponent,
            View root
    ) {
        // mapBindings walks the root hierarchy and fills a 7-slot array: indexes 0 to 5 come from
        // tagged views and index 6 comes from sViewsWithIds. The private constructor then casts
        // these to the view types ConfigDialogBase expects.
        this(
                bindingComponent,
                root,
                ViewDataBinding.mapBindings(
                        bindingComponent,
                        root,
                        7,
                        null,
                        sViewsWithIds));
    }

    private VpnAlertBinding(
            DataBindingComponent bindingComponent,
            View root,
            Object[] bindings
    ) {
        // Array slots are positional: 0 is the outer LinearLayout, 1 the card, 2 and 4 text views,
        // 3 the icon and 5 the button; a layout change that moves a view breaks these casts.
        super(
                bindingComponent,
                root,
                (ImageView) bindings[3],
                (AppCompatButton) bindings[5],
                (CardView) bindings[1],
                (TextView) bindings[4],
                (LinearLayout) bindings[0],
                (TextView) bindings[2]);
        // Clears the tags that mapBindings relied on to locate each view.
        this.iconView.setTag(null);
        this.actionButton.setTag(null);
        this.card.setTag(null);
        this.titleView.setTag(null);
        this.container.setTag(null);
        this.subtitleView.setTag(null);
        // Stores this binding on the root under the dataBinding key so it can be looked up later
        // from the view.
        root.setTag(com.quatanix.skynerd.R.id.dataBinding, this);
        mCallback = new IndexedClickListener(this, 1);
        // Runs last, after mCallback exists, because the first rebind attaches mCallback to the
        // button.
        invalidateAll();
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // Replaces the all-ones initial value with only the invalidate-all bit. 0x10 lies in
            // both the theme mask 0x16 and the strings mask 0x19, so the next pass rebinds
            // everything, including the click listener.
            mDirtyFlags = 0x10L;
        }
        requestRebind();
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            // Any remaining bit means executeBindings has not yet consumed a change.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final boolean onFieldChange(
            int index,
            Object localFieldObject,
            int index0
    ) {
        // index is the local field slot given to updateLiveDataRegistration: 0 for the
        // details-state LiveData and 1 for the color LiveData; other slots report no change.
        switch (index) {
            case 0 :
                return onChangeStrings((LiveData) localFieldObject, index0);
            case 1 :
                return onChangeTheme((LiveData) localFieldObject, index0);
        }
        return false;
    }

    private boolean onChangeStrings(
            LiveData StringsObj,
            int index
    ) {
        // Only field id 0, a change of the whole LiveData value, marks the binding dirty;
        // returning true tells the base class to schedule a rebind.
        if (index != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        return true;
    }

    private boolean onChangeTheme(
            LiveData ThemeObj,
            int index
    ) {
        if (index != 0) {
            return false;
        }
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        return true;
    }

    @Override
    public final void setStrings(
            viewmodel.StringsViewModel Strings) {
        this.mStrings = Strings;
        synchronized(this) {
            mDirtyFlags |= 0x8L;
        }
        // Informs property observers, then requests a rebind, which later runs executeBindings
        // with bit 0x8 set.
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public final void setTheme(
            viewmodel.ConnectionViewModel Theme) {
        this.mTheme = Theme;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public final void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copies and clears the flags in one locked step, so a change that arrives while views
            // are being updated sets a fresh bit for the next pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ConnectionViewModel ThemeM = mTheme;
        StringsViewModel Strings = mStrings;
        // 0x16 combines bits 0x2 (color LiveData changed), 0x4 (theme view model replaced) and
        // 0x10 (invalidate all). For example, after setTheme the flags are 0x4, so themeDirty is
        // 0x4 and only the color branch runs.
        long themeDirty = dirtyFlags & 0x16L;
        String strokeColor;
        int iconColor;
        int textColor;
        int cardBackgroundColor;
        if (themeDirty != 0) {
            MutableLiveData<ColorItem> ThemeMutableThemeModel;
            if (ThemeM != null) {
                // read Theme.mutableTheme
                ThemeMutableThemeModel = ThemeM.colorItem;
            } else {
                ThemeMutableThemeModel = null;
            }
            // ensure LiveData variable updated with the running binding
            this.updateLiveDataRegistration(1, ThemeMutableThemeModel);
            ColorItem ThemeMutableThemeModelD;
            if (ThemeMutableThemeModel != null) {
                // read Theme.mutableTheme.value
                ThemeMutableThemeModelD = ThemeMutableThemeModel.getValue();
            } else {
                ThemeMutableThemeModelD = null;
            }
            String iconColorString;
            String textColorString;
            String backgroundColorString;
            if (ThemeMutableThemeModelD != null) {
                strokeColor = ThemeMutableThemeModelD.appBorderColor;
                iconColorString = ThemeMutableThemeModelD.appIconColor;
                textColorString = ThemeMutableThemeModelD.appTextColor;
                backgroundColorString = ThemeMutableThemeModelD.appDialogBackgroundColor;
            } else {
                backgroundColorString = null;
                strokeColor = null;
                iconColorString = null;
                textColorString = null;
            }
            // Colors are parsed only when the theme model holds a value; without one every color
            // stays 0.
            if (ThemeMutableThemeModelD != null) {
                // Color.parseColor throws IllegalArgumentException for a string it cannot read, so
                // each color field of the model must hold a valid color string once the model has
                // a value.
                iconColor = Color.parseColor(iconColorString);
                textColor = Color.parseColor(textColorString);
                cardBackgroundColor = Color.parseColor(backgroundColorString);
            } else {
                iconColor = 0;
                cardBackgroundColor = 0;
                textColor = 0;
            }
        } else {
            // When the theme group is clean these defaults are never applied, because the view
            // updates below are guarded by the same themeDirty test.
            strokeColor = null;
            iconColor = 0;
            cardBackgroundColor = 0;
            textColor = 0;
        }
        // 0x19 combines 0x1 (details-state LiveData changed), 0x8 (strings view model replaced)
        // and 0x10 (invalidate all).
        long stringsDirty = dirtyFlags & 0x19L;
        Spanned deniedTitle;
        Spanned deniedText;
        Spanned deniedButton;
        if (stringsDirty != 0) {
            MutableLiveData<DetailsState> StringsMutableDetailsState;
            if (Strings != null) {
                // read Strings.mutableDetailsState
                StringsMutableDetailsState = Strings.detailsState;
            } else {
                StringsMutableDetailsState = null;
            }
            // ensure LiveData variable updated with the running binding
            this.updateLiveDataRegistration(0, StringsMutableDetailsState);
            DetailsState StringsMutableDetailsStateD;
            if (StringsMutableDetailsState != null) {
                // read Strings.mutableDetailsState.value
                StringsMutableDetailsStateD = StringsMutableDetailsState.getValue();
            } else {
                StringsMutableDetailsStateD = null;
            }
            String deniedButtonString;
            String deniedTextString;
            String deniedTitleString;
            if (StringsMutableDetailsStateD != null) {
                // getString receives a key and a default text for each of the three labels.
                deniedButtonString = StringsMutableDetailsStateD.getString("LBL_VPN_PERMISSION_DENIED_BTN", "ABRIR CONFIGURAÇÕES DE VPN");
                deniedTextString = StringsMutableDetailsStateD.getString("LBL_VPN_PERMISSION_DENIED_TEXT",
                        "Desculpe, não foi possível estabelecer a conexão VPN. Isso pode ter ocorrido porque você optou por não adicionar um perfil de VPN, negou o acesso ao serviço VPN ou tem um aplicativo que está usando o VPN sempre ativo. Verifique suas configurações de VPN e verifique se não há outros aplicativos que estejam usando o VPN para garantir que a conexão VPN possa ser estabelecida corretamente.");
                deniedTitleString = StringsMutableDetailsStateD.getString("LBL_VPN_PERMISSION_DENIED", "ERRO AO ESTABELECER CONEXÃO VPN");
            } else {
                deniedTitleString = null;
                deniedTextString = null;
                deniedButtonString = null;
            }
            // With no strings view model all three texts stay null, even if a details state was
            // read.
            if (Strings != null) {
                deniedButton = StringsViewModel.toSpanned(deniedButtonString);
                deniedText = StringsViewModel.toSpanned(deniedTextString);
                deniedTitle = StringsViewModel.toSpanned(deniedTitleString);
            } else {
                deniedText = null;
                deniedTitle = null;
                deniedButton = null;
            }
        } else {
            deniedText = null;
            deniedTitle = null;
            deniedButton = null;
        }
        // View updates are applied only for groups that changed, so a strings-only change leaves
        // colors untouched.
        if (themeDirty != 0) {
            BindingAdapters.setTint(this.iconView, iconColor);
            BindingAdapters.setStrokeColor(this.actionButton, strokeColor);
            this.actionButton.setTextColor(textColor);
            this.card.setCardBackgroundColor(cardBackgroundColor);
            this.titleView.setTextColor(textColor);
        }
        if (stringsDirty != 0) {
            TextBindingAdapter.setHtmlText(this.actionButton, deniedButton);
            TextBindingAdapter.setHtmlText(this.titleView, deniedText);
            TextBindingAdapter.setHtmlText(this.subtitleView, deniedTitle);
        }
        // The click listener is attached only on a full invalidation, which happens once from the
        // constructor.
        if ((dirtyFlags & 0x10L) != 0) {
            BindingAdapters.setOnClickAnimation(this.actionButton, this.mCallback);
        }
    }

    @Override
    public final void onIndex(
            int id
    ) {
        // localize variables for thread safety
        // theme
        viewmodel.ConnectionViewModel theme = mTheme;
        // theme != null
        boolean themeJavaLangObjectNull = false;

        // The id passed by the listener is not consulted. Any click on the action button posts a
        // new Event with null content to disconnectResult, and nothing happens while no theme view
        // model is set. LiveData.setValue must be called on the main thread.
        themeJavaLangObjectNull = (theme) != (null);
        if (themeJavaLangObjectNull) {
            theme.disconnectResult.setValue(new Event<>(null));
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): strings.mutableDetailsState
        flag 1 (0x2L): theme.mutableTheme
        flag 2 (0x4L): theme
        flag 3 (0x8L): strings
        flag 4 (0x10L): invalidate all
    flag mapping end*/

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
