/*
 * Declares the view handles of a card with an icon, a title, a message and a progress bar, plus
 * one ConnectionViewModel variable; UpdateProgressBinding supplies the views and implements
 * setAppInfo.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import viewmodel.ConnectionViewModel;

public abstract class UpdateAlertBaseBinding extends ViewDataBinding {

  public final android.widget.ImageView icon;
  public final androidx.cardview.widget.CardView card;
  public final android.widget.TextView title;
  public final android.widget.LinearLayout contentLayout;
  public final android.widget.ProgressBar progressBar;
  public final android.widget.TextView message;
  /**
   * Set through setAppInfo and read by the subclass during each binding pass.
   */
  public ConnectionViewModel appInfo;

  public static final int DEFAULT_INDEX = 0;

  public UpdateAlertBaseBinding(Object bindingComponent, View root, ImageView icon
      , CardView card
      , TextView title
      , LinearLayout contentLayout
      , ProgressBar progressBar
      , TextView message
  ) {
    // One observable slot, which the subclass uses for the color item LiveData at local id 0.
    super(bindingComponent, root, 1);
    this.icon = icon
    ;this.card = card
    ;this.title = title
    ;this.contentLayout = contentLayout
    ;this.progressBar = progressBar
    ;this.message = message
    ;
  }

  public abstract void setAppInfo(ConnectionViewModel appInfo);
}
