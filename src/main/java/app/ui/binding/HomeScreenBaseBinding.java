/*
 * Declares the view handles of a screen with a logo, refresh and menu icons, a summary card, a
 * scroll container, a RecyclerView and an empty-state text, together with four model variables. A
 * concrete subclass passes the inflated views to the constructor and implements the four setters
 * that fill those variables.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;
import viewmodel.StringsViewModel;

public abstract class HomeScreenBaseBinding extends ViewDataBinding {

  public final android.widget.ImageView logo;
  public final android.widget.ImageView refreshIcon;
  public final android.widget.ImageView menuIcon;
  public final androidx.cardview.widget.CardView summaryCard;
  public final androidx.core.widget.NestedScrollView scrollContainer;
  public final androidx.recyclerview.widget.RecyclerView recyclerView;
  public final android.widget.TextView emptyText;
  /**
   * Not final: each of these is assigned through its abstract setter after construction.
   */
  public ConnectionViewModel appInfo;
  public StringsViewModel dialogState;
  public ConfigViewModel listState;
  public DetailsViewModel cardState;

  public static final int DEFAULT_INDEX = 0;

  public HomeScreenBaseBinding(Object bindingComponent, View root, ImageView logo
      , ImageView refreshIcon
      , ImageView menuIcon
      , CardView summaryCard
      , NestedScrollView scrollContainer
      , RecyclerView recyclerView
      , TextView emptyText
  ) {
    // Reserves three observable slots in the base class for the subclass's registrations.
    super(bindingComponent, root, 3);
    this.logo = logo
    ;this.refreshIcon = refreshIcon
    ;this.menuIcon = menuIcon
    ;this.summaryCard = summaryCard
    ;this.scrollContainer = scrollContainer
    ;this.recyclerView = recyclerView
    ;this.emptyText = emptyText
    ;
  }

  public abstract void setAppInfo(ConnectionViewModel appInfo);

  public abstract void setDialogState(StringsViewModel dialogState);

  public abstract void setListState(ConfigViewModel listState);

  public abstract void setCardState(DetailsViewModel cardState);
}
