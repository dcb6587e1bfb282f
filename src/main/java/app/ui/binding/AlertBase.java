/*
 * Declares the view references and the two bound variables for a layout with an icon, a card, two
 * text views and a container. A subclass fills the fields from its inflated views and implements
 * the two setters, which store a variable and schedule a rebind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.dialog.InfoDialog;
import viewmodel.ConnectionViewModel;

public abstract class AlertBase extends ViewDataBinding {
    public final ImageView iconView;
    public final CardView card;
    public final TextView titleView;
    public final LinearLayout container;
    public final TextView subtitleView;

    public InfoDialog.DialogText mDetail;
    public ConnectionViewModel mTheme;

    public AlertBase(Object bindingComponent, View root, ImageView icon, CardView card, TextView title, LinearLayout container, TextView subtitle) {
        // The 1 tells ViewDataBinding how many observable local fields exist; AlertBinding
        // registers its one LiveData under local id 0.
        super(bindingComponent, root, 1);

        this.iconView = icon;
        this.card = card;
        this.titleView = title;
        this.container = container;
        this.subtitleView = subtitle;
    }

    public abstract void setDetail(InfoDialog.DialogText detail);

    public abstract void setTheme(ConnectionViewModel theme);
}
