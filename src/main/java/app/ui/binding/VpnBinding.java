/*
 * Declares the abstract base for a VPN configuration screen binding. It holds final references to
 * 19 views of the layout and four view-model variables, which a subclass fills in through the
 * abstract setters. The constructor passes 6 to ViewDataBinding as the number of observable local
 * fields a subclass may register.
 */
package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

public abstract class VpnBinding extends ViewDataBinding {
    public static final int sViewCount = 0;
    public final LinearLayout selectButtonLayout;
    public final ImageView titleText;
    public final AppCompatButton actionButton;
    public final LinearLayout configLayout;
    public final ImageView configIcon;
    public final ImageView configArrowIcon;
    public final TextView hostLabelText;
    public final TextView configNameText;
    public final EditText passwordEdit;
    public final EditText uuidEdit;
    public final EditText usernameEdit;
    public final LinearLayout passwordLayout;
    public final ImageView passwordIcon;
    public final ImageView dividerImage;
    public final LinearLayout usernameLayout;
    public final ImageView usernameIcon;
    public final LinearLayout uuidLayout;
    public final ImageView uuidIcon;
    public final ImageView closeIcon;
    /**
     * These start null; nothing in this class assigns them, so assignment is left to subclass
     * implementations of the setters below.
     */
    public ConfigViewModel statusViewModel;
    public DetailsViewModel detailsViewModel;
    public StringsViewModel vpnViewModel;
    public ConnectionViewModel connectionViewModel;
    /**
     * Constructor parameter names differ from the fields they fill, and the mapping is purely
     * positional. A caller must pass views in exactly this order: for example, the fifth view
     * becomes configIcon and the ninth becomes passwordEdit.
     */
    public VpnBinding(Object _bindingComponent, View _root
        , LinearLayout contentLayout
        , ImageView titleText
        , AppCompatButton actionButton
        , LinearLayout messageLayout
        , ImageView iconView
        , ImageView stateIcon
        , TextView headerText
        , TextView footerText
        , EditText editFirst
        , EditText editSecond
        , EditText editThird
        , LinearLayout buttonRow
        , ImageView arrowImage
        , ImageView dividerImage
        , LinearLayout sectionLayout
        , ImageView sectionIcon
        , LinearLayout footerLayout
        , ImageView footerIcon
        , ImageView closeIcon
    ) {
        // The third argument tells ViewDataBinding how many local field slots to reserve for
        // observed LiveData or observables.
        super(_bindingComponent, _root, 6);
        this.selectButtonLayout = contentLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.configLayout = messageLayout;
        this.configIcon = iconView;
        this.configArrowIcon = stateIcon;
        this.hostLabelText = headerText;
        this.configNameText = footerText;
        this.passwordEdit = editFirst;
        this.uuidEdit = editSecond;
        this.usernameEdit = editThird;
        this.passwordLayout = buttonRow;
        this.passwordIcon = arrowImage;
        this.dividerImage = dividerImage;
        this.usernameLayout = sectionLayout;
        this.usernameIcon = sectionIcon;
        this.uuidLayout = footerLayout;
        this.uuidIcon = footerIcon;
        this.closeIcon = closeIcon;
    }
    public abstract void setStatusViewModel(ConfigViewModel statusViewModel);
    public abstract void setDetailsViewModel(DetailsViewModel detailsViewModel);
    public abstract void setVpnViewModel(StringsViewModel vpnViewModel);
    public abstract void setConnectionViewModel(ConnectionViewModel connectionViewModel);
}
