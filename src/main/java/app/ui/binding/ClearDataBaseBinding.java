/*
 * Declares the view handles and the two model variables of a dialog layout that has an icon, a
 * title, a message and two buttons inside a card. A concrete subclass casts the inflated views
 * into this constructor and implements both setters, which store the models and schedule a rebind.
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

public abstract class ClearDataBaseBinding extends ViewDataBinding {

  public final android.widget.ImageView icon;
  public final androidx.appcompat.widget.AppCompatButton positiveButton;
  public final androidx.appcompat.widget.AppCompatButton negativeButton;
  public final androidx.cardview.widget.CardView card;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.TextView message;
  public final android.widget.TextView title;
  public StringsViewModel dialogState;
  public ConnectionViewModel appInfo;

  public ClearDataBaseBinding(Object bindingComponent, View root, ImageView icon
      , AppCompatButton positiveButton
      , AppCompatButton negativeButton
      , CardView card
      , TextView message
      , LinearLayout contentLayout
      , TextView title
  ) {
    // The 2 reserves two observable slots in the base class; ClearDataBinding registers its two
    // LiveData sources at local ids 0 and 1.
    super(bindingComponent, root, 2);
    this.icon = icon
    ;this.positiveButton = positiveButton
    ;this.negativeButton = negativeButton
    ;this.card = card
    ;this.message = message
    ;this.contentLayout = contentLayout
    ;this.title = title
    ;
  }

  public abstract void setDialogState(StringsViewModel dialogState);

  public abstract void setAppInfo(ConnectionViewModel appInfo);
}
