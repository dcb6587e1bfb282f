/*
 * Declares the view references for an icon, a card, two text views and a container, plus a
 * ColorItem and a MessageDialog.MessageContent that a subclass binds through the two abstract
 * setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import app.dialog.MessageDialog;
import app.model.ColorItem;

public abstract class DetailBase extends ViewDataBinding {
    public final ImageView iconView;
    public final CardView card;
    public final TextView titleView;
    public final LinearLayout container;
    public final TextView subtitleView;

    public ColorItem mItem;
    public MessageDialog.MessageContent mDetails;

    public DetailBase(Object bindingComponent, View root, ImageView icon,
                      CardView card, TextView title, LinearLayout container,
                      TextView subtitle) {
        // There are zero observable local fields: both variables are plain objects, so a change
        // made inside them shows only after its setter is called again.
        super(bindingComponent, root, 0);
        this.iconView = icon;
        this.card = card;
        this.titleView = title;
        this.container = container;
        this.subtitleView = subtitle;
    }

    public abstract void setItem(ColorItem item);

    public abstract void setDetails(MessageDialog.MessageContent details);
}
