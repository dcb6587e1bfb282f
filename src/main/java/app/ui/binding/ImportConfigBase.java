/*
 * Declares the view references for an icon, an action button, a card, two text views and a
 * container, plus ConnectionViewModel and StringsViewModel variables. A subclass assigns the views
 * in its constructor and implements the setters that replace those variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

public abstract class ImportConfigBase extends ViewDataBinding {
    public final ImageView iconView;
    public final AppCompatButton actionButton;
    public final CardView card;
    public final TextView titleView;
    public final LinearLayout container;
    public final TextView subtitleView;

    public ConnectionViewModel mTheme;
    public StringsViewModel mStrings;

    public ImportConfigBase(Object bindingComponent, View root, ImageView icon,
                            AppCompatButton button, CardView card, TextView title,
                            LinearLayout container, TextView subtitle) {
        // The 2 is the count of observable local fields; ImportConfigBinding registers the details
        // state LiveData as 0 and the colors LiveData as 1.
        super(bindingComponent, root, 2);

        this.iconView = icon;
        this.actionButton = button;
        this.card = card;
        this.titleView = title;
        this.container = container;
        this.subtitleView = subtitle;
    }

    public abstract void setTheme(ConnectionViewModel theme);
    public abstract void setStrings(StringsViewModel strings);
}
