package app.ui.binding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.databinding.ViewDataBinding;

import app.viewmodel.ConfigViewModel;
import app.viewmodel.ConnectionViewModel;
import app.viewmodel.DetailsViewModel;
import app.viewmodel.StringsViewModel;

/**
 * Base holder for the VPN layout: it keeps the views found in the layout and the four view models
 * that subclasses bind to them.
 */
public abstract class VpnBinding extends ViewDataBinding {
    /**
     * Declares zero extra views for the binding component to track.
     */
    public static final int sViewCount = 0;
    public final LinearLayout contentLayout;
    public final ImageView titleText;
    public final AppCompatButton actionButton;
    public final LinearLayout messageLayout;
    public final ImageView iconView;
    public final ImageView stateIcon;
    public final TextView headerText;
    public final TextView footerText;
    public final EditText editFirst;
    public final EditText editSecond;
    public final EditText editThird;
    public final LinearLayout buttonRow;
    public final ImageView arrowImage;
    public final ImageView dividerImage;
    public final LinearLayout sectionLayout;
    public final ImageView sectionIcon;
    public final LinearLayout footerLayout;
    public final ImageView footerIcon;
    public final ImageView closeIcon;
    /**
     * These fields hold the model last passed to the matching setter and are read when bindings
     * run.
     */
    public ConfigViewModel statusViewModel;
    public DetailsViewModel detailsViewModel;
    public StringsViewModel vpnViewModel;
    public ConnectionViewModel connectionViewModel;
    /**
     * The views arrive in the order the subclass pulls them from the mapped bindings array, and
     * each is stored once in a final field.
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
        // The 6 given here is the number of observable fields the subclass can register; its
        // registration slot ids have to stay below this count.
        super(6, _root, _bindingComponent);
        this.contentLayout = contentLayout;
        this.titleText = titleText;
        this.actionButton = actionButton;
        this.messageLayout = messageLayout;
        this.iconView = iconView;
        this.stateIcon = stateIcon;
        this.headerText = headerText;
        this.footerText = footerText;
        this.editFirst = editFirst;
        this.editSecond = editSecond;
        this.editThird = editThird;
        this.buttonRow = buttonRow;
        this.arrowImage = arrowImage;
        this.dividerImage = dividerImage;
        this.sectionLayout = sectionLayout;
        this.sectionIcon = sectionIcon;
        this.footerLayout = footerLayout;
        this.footerIcon = footerIcon;
        this.closeIcon = closeIcon;
    }
    /**
     * Subclasses store the model, set its dirty bit and request a rebind, so setting a model is
     * how the views get refreshed.
     */
    public abstract void setStatusViewModel(ConfigViewModel statusViewModel);
    public abstract void setDetailsViewModel(DetailsViewModel detailsViewModel);
    public abstract void setVpnViewModel(StringsViewModel vpnViewModel);
    public abstract void setConnectionViewModel(ConnectionViewModel connectionViewModel);
}
