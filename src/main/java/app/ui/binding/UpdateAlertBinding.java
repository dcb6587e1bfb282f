/*
 * Binds an app-update alert to two models: the ConnectionViewModel's color item LiveData colors
 * the icon, the button strokes, the texts and the card, and the StringsViewModel's details
 * LiveData supplies the title, the message and two button labels. Setters and LiveData callbacks
 * set bits in mDirtyFlags and request a rebind. executeBindings then takes and clears the flags
 * under the lock and reruns only the passes whose mask matches. This class attaches no click
 * handling.
 */
package app.ui.binding;

import android.graphics.Color;
import android.text.Spanned;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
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
import ui.binding.BindingAdapters;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/**
 * The view fields, mConnectionModel and mLabelModel are inherited from ConnectionItemBinding.
 */
public final class UpdateAlertBinding extends ConnectionItemBinding {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slots 8, 9 and 10 are found by view id, and the constructor passes them on as two
    // LinearLayouts and the ProgressBar.
    sViewsWithIds.put(R.id.contentAlert, 8);
    sViewsWithIds.put(R.id.contentProgress, 9);
    sViewsWithIds.put(R.id.progressBar, 10);
  }

  /**
   * Bits: 0x1 color LiveData changed, 0x2 label LiveData changed, 0x4 setConnectionModel, 0x8
   * setLabelModel, 0x10 full refresh. The low two bits are swapped relative to ClearDataBinding,
   * so masks cannot be copied between the two classes.
   */
  public long mDirtyFlags = -1L;

  public UpdateAlertBinding(DataBindingComponent bindingComponent,
      View root) {
    // Eleven slots: 0 through 7 come from layout tags and 8 through 10 from the id map above.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 11, null, sViewsWithIds));
  }
  private UpdateAlertBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (ImageView) bindings[3]
        , (AppCompatButton) bindings[7]
        , (AppCompatButton) bindings[5]
        , (CardView) bindings[1]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[8]
        , (LinearLayout) bindings[9]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[10]
        , (TextView) bindings[6]
        , (TextView) bindings[2]
        );
    // Clears the layout tags that mapBindings used, now that the references are held.
    this.iconView.setTag(null);
    this.installButton.setTag(null);
    this.updateButton.setTag(null);
    this.cardView.setTag(null);
    this.statusView.setTag(null);
    this.footerLayout.setTag(null);
    this.countView.setTag(null);
    this.titleView.setTag(null);
    // Lets the binding be fetched from the root view.
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x10 alone selects both passes, since it is in both the 0x15 and the 0x1a masks.
      mDirtyFlags = 0x10L;
    }
    requestRebind();
  }

  @Override
  public final boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
      return false;
    }
  }

  @Override
  public final void setConnectionModel(ConnectionViewModel ConnectionModel) {
    // Stores the model first, then flags 0x4 so that only the color pass reruns.
    this.mConnectionModel = ConnectionModel;
    synchronized(this) {
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final void setLabelModel(StringsViewModel LabelModel) {
    // Flags 0x8, which only the 0x1a label mask contains.
    this.mLabelModel = LabelModel;
    synchronized(this) {
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(9);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local id 0 is the color item LiveData and 1 is the details LiveData, matching the
    // registrations in executeBindings.
    switch (localFieldId) {
      case 0 :
        return onChangeConnectionModelColorItemLiveData((LiveData<?>) object, fieldId);
      case 1 :
        return onChangeLabelModelDetailsLiveData((LiveData<?>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeConnectionModelColorItemLiveData(LiveData<?> ConnectionModelColorItemLiveData, int fieldId) {
    // Only field id 0, the id that LiveData changes arrive with, marks the color pass dirty; true
    // lets the base class schedule the rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeLabelModelDetailsLiveData(LiveData<?> LabelModelDetailsLiveData, int fieldId) {
    // Same rule for the label LiveData, marking bit 0x2.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x2L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Snapshot and clear under the lock, so flags raised during this pass are kept for the next
    // one.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String connectionModelColorItemStrokeColor = null;
    java.lang.String labelModelDetailsGetStringLBL_APP_UPDATE_BUTTONATUALIZAR = null;
    java.lang.String connectionModelColorItemCardColor = null;
    int colorItemIntTextColor = 0;
    ConnectionViewModel connectionModel = mConnectionModel;
    int colorItemIntIconColor = 0;
    java.lang.String labelModelDetailsGetStringLBL_APP_UPDATE_INSTALLINSTALAR = null;
    java.lang.String labelModelDetailsGetStringLBL_APP_UPDATE_MESSAGEUMA_NOVA_VERS__O_DO_APLICATIVO_EST__DISPON_VEL__CLIQUE_NO_BOT_O_ABAIXO_PARA_ATUALIZAR = null;
    int colorItemIntCardColor = 0;
    java.lang.String connectionModelColorItemIconColor = null;
    ColorItem connectionModelColorItem = null;
    java.lang.String connectionModelColorItemTextColor = null;
    StringsViewModel labelModel = mLabelModel;
    MutableLiveData<DetailsState> labelModelDetailsLiveData = null;
    MutableLiveData<ColorItem> connectionModelColorItemLiveData = null;
    java.lang.String labelModelDetailsGetStringLBL_APP_UPDATE_TITLEATUALIZA__O_DISPON_VEL = null;
    DetailsState labelModelDetails = null;
    Spanned updateTitleSpanned = null;
    Spanned installSpanned = null;
    Spanned updateMessageSpanned = null;
    Spanned updateButtonSpanned = null;

    // 0x15 = 0x10 | 0x4 | 0x1. For example, a color LiveData change gives flags 0x1; 0x1 & 0x15 =
    // 0x1 runs this pass, and 0x1 & 0x1a = 0 skips the labels.
    if ((dirtyFlags & 0x15L) != 0) {

            if (connectionModel != null) {
                // read connectionModel.colorItemLiveData
                connectionModelColorItemLiveData = connectionModel.colorItem;
            }
        // Moves the slot 0 observer to the current LiveData, or drops it when the model or its
        // LiveData is null.
        updateLiveDataRegistration(0, connectionModelColorItemLiveData);

            if (connectionModelColorItemLiveData != null) {
                // read connectionModel.colorItemLiveData.getValue()
                connectionModelColorItem = connectionModelColorItemLiveData.getValue();
            }

            // The four strings stay null while the LiveData holds no value.
            if (connectionModelColorItem != null) {
                // read connectionModel.colorItem.strokeColor
                connectionModelColorItemStrokeColor = connectionModelColorItem.appBorderColor;
                // read connectionModel.colorItem.iconColor
                connectionModelColorItemIconColor = connectionModelColorItem.appIconColor;
                // read connectionModel.colorItem.textColor
                connectionModelColorItemTextColor = connectionModelColorItem.appTextColor;
                // read connectionModel.colorItem.cardColor
                connectionModelColorItemCardColor = connectionModelColorItem.appDialogBackgroundColor;
            }

            // Skipped without a color item, which leaves the ints at 0 (transparent); "#80FFFFFF"
            // parses to 0x80FFFFFF, and an unrecognised text throws IllegalArgumentException.
            if (connectionModelColorItem != null) {
                // read Color.parseColor(connectionModel.colorItem.iconColor)
                colorItemIntIconColor = Color.parseColor(connectionModelColorItemIconColor);
                // read Color.parseColor(connectionModel.colorItem.textColor)
                colorItemIntTextColor = Color.parseColor(connectionModelColorItemTextColor);
                // read Color.parseColor(connectionModel.colorItem.cardColor)
                colorItemIntCardColor = Color.parseColor(connectionModelColorItemCardColor);
            }
    }
    // 0x1a = 0x10 | 0x8 | 0x2: a full refresh, a new label model or a label LiveData change.
    if ((dirtyFlags & 0x1aL) != 0) {

            if (labelModel != null) {
                // read labelModel.detailsLiveData
                labelModelDetailsLiveData = labelModel.detailsState;
            }
        // Slot 1 matches case 1 in onFieldChange.
        updateLiveDataRegistration(1, labelModelDetailsLiveData);

            if (labelModelDetailsLiveData != null) {
                // read labelModel.detailsLiveData.getValue()
                labelModelDetails = labelModelDetailsLiveData.getValue();
            }

            // Reads four labels by key, each with a literal second argument; they stay null when
            // there is no details value.
            if (labelModelDetails != null) {
                // read labelModel.details.getString("LBL_APP_UPDATE_TITLE", "ATUALIZAÇÃO DISPONÍVEL")
                labelModelDetailsGetStringLBL_APP_UPDATE_TITLEATUALIZA__O_DISPON_VEL = labelModelDetails.getString("LBL_APP_UPDATE_TITLE", "ATUALIZAÇÃO DISPONÍVEL");
                // read labelModel.details.getString("LBL_APP_UPDATE_INSTALL", "INSTALAR")
                labelModelDetailsGetStringLBL_APP_UPDATE_INSTALLINSTALAR = labelModelDetails.getString("LBL_APP_UPDATE_INSTALL", "INSTALAR");
                // read labelModel.details.getString("LBL_APP_UPDATE_MESSAGE", "UMA NOVA VERSÃO DO APLICATIVO ESTÁ DISPONÍVEL, CLIQUE NO BOTÃO ABAIXO PARA ATUALIZAR.")
                labelModelDetailsGetStringLBL_APP_UPDATE_MESSAGEUMA_NOVA_VERS__O_DO_APLICATIVO_EST__DISPON_VEL__CLIQUE_NO_BOT_O_ABAIXO_PARA_ATUALIZAR = labelModelDetails.getString("LBL_APP_UPDATE_MESSAGE", "UMA NOVA VERSÃO DO APLICATIVO ESTÁ DISPONÍVEL, CLIQUE NO BOTÃO ABAIXO PARA ATUALIZAR.");
                // read labelModel.details.getString("LBL_APP_UPDATE_BUTTON", "ATUALIZAR")
                labelModelDetailsGetStringLBL_APP_UPDATE_BUTTONATUALIZAR = labelModelDetails.getString("LBL_APP_UPDATE_BUTTON", "ATUALIZAR");
            }

            // Converts all four whenever labelModel is set, so toSpanned can receive null.
            if (labelModel != null) {
                updateTitleSpanned = StringsViewModel.toSpanned(labelModelDetailsGetStringLBL_APP_UPDATE_TITLEATUALIZA__O_DISPON_VEL);
                installSpanned = StringsViewModel.toSpanned(labelModelDetailsGetStringLBL_APP_UPDATE_INSTALLINSTALAR);
                updateMessageSpanned = StringsViewModel.toSpanned(labelModelDetailsGetStringLBL_APP_UPDATE_MESSAGEUMA_NOVA_VERS__O_DO_APLICATIVO_EST__DISPON_VEL__CLIQUE_NO_BOT_O_ABAIXO_PARA_ATUALIZAR);
                updateButtonSpanned = StringsViewModel.toSpanned(labelModelDetailsGetStringLBL_APP_UPDATE_BUTTONATUALIZAR);
            }
    }
    if ((dirtyFlags & 0x15L) != 0) {
        // Applies the parsed colors, or 0 when no color item exists; the stroke color goes to both
        // buttons as the unparsed string.
        BindingAdapters.setTint(this.iconView, colorItemIntIconColor);
        BindingAdapters.setStrokeColor(this.installButton, connectionModelColorItemStrokeColor);
        this.installButton.setTextColor(colorItemIntTextColor);
        BindingAdapters.setStrokeColor(this.updateButton, connectionModelColorItemStrokeColor);
        this.updateButton.setTextColor(colorItemIntTextColor);
        this.cardView.setCardBackgroundColor(colorItemIntCardColor);
        this.statusView.setTextColor(colorItemIntTextColor);
        // countView gets a text color here but no text from either pass.
        this.countView.setTextColor(colorItemIntTextColor);
        this.titleView.setTextColor(colorItemIntTextColor);
    }
    if ((dirtyFlags & 0x1aL) != 0) {
        // installButton shows the install label, updateButton the update-button label, and
        // statusView the message.
        TextBindingAdapter.setSpannedText(this.installButton, installSpanned);
        TextBindingAdapter.setSpannedText(this.updateButton, updateButtonSpanned);
        TextBindingAdapter.setSpannedText(this.statusView, updateMessageSpanned);
        TextBindingAdapter.setSpannedText(this.titleView, updateTitleSpanned);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Every variable id is reported unhandled, so the models arrive only through
    // setConnectionModel and setLabelModel.
    return false;
  }
}
