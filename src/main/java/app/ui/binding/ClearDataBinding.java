/*
 * Binds a clear-data confirmation dialog to two models. The ConnectionViewModel's color item
 * LiveData drives the icon tint, the button strokes, the text colors and the card background; the
 * StringsViewModel's details LiveData supplies the title, the message and both button labels.
 * Setters and LiveData callbacks only set bits in mDirtyFlags and request a rebind;
 * executeBindings later snapshots and clears those bits and reruns the color pass, the label pass,
 * or both. The negative button's click listener is built around this binding, whose onIndex posts
 * an Event to the connection model's deleteResult.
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

import com.quatanix.skynerd.R;

import app.click.IndexedClickListener;
import app.model.ColorItem;
import app.model.DetailsState;
import app.text.TextBindingAdapter;
import ui.binding.BindingAdapters;
import ui.binding.Event;
import viewmodel.ConnectionViewModel;
import viewmodel.StringsViewModel;

/**
 * Implements IndexCallback so that the click listener built in the constructor can call back into
 * onIndex.
 */
public final class ClearDataBinding extends ClearDataBaseBinding implements IndexedClickListener.IndexCallback {

  public static final SparseIntArray sViewsWithIds = new SparseIntArray();
  static {
    // Slot 7 is filled by looking up the contentAlert view id rather than a layout tag.
    sViewsWithIds.put(R.id.contentAlert, 7);
  }

  /**
   * Bits: 0x1 details LiveData changed, 0x2 color LiveData changed, 0x4 setAppInfo, 0x8
   * setDialogState, 0x10 full refresh. The monitor of this binding guards every access; the
   * constructor's invalidateAll replaces the -1 start value with 0x10.
   */
  public long mDirtyFlags = -1L;

  public final IndexedClickListener clickListener;
  public ClearDataBinding(DataBindingComponent bindingComponent,
      View root) {
    // Eight slots: indexes 0 through 6 come from layout tags and are cast into the base
    // constructor below, and slot 7 comes from the id map.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 8, null, sViewsWithIds));
  }
  private ClearDataBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (ImageView) bindings[3]
        , (AppCompatButton) bindings[5]
        , (AppCompatButton) bindings[6]
        , (CardView) bindings[1]
        , (TextView) bindings[4]
        , (LinearLayout) bindings[0]
        , (TextView) bindings[2]
        );
    // Clears the layout tags that mapBindings used to find each view, once the references are
    // held.
    this.icon.setTag(null);
    this.positiveButton.setTag(null);
    this.negativeButton.setTag(null);
    this.card.setTag(null);
    this.message.setTag(null);
    this.contentLayout.setTag(null);
    this.title.setTag(null);
    // Stores this binding on the root view under R.id.dataBinding so it can be fetched from the
    // view later.
    root.setTag(R.id.dataBinding, this);
    // Source id 1 is handed to the listener; onIndex ignores the id it receives, so every click
    // routed through it has the same effect.
    this.clickListener = new IndexedClickListener(this, 1);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, because 0x10 alone is in both pass masks and in the click-wiring
      // mask.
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
  public final void setAppInfo(ConnectionViewModel AppInfo) {
    this.appInfo = AppInfo;
    synchronized(this) {
      // The model is stored before the flag is set, so the pass triggered below reads the new
      // value; 0x4 is only in the 0x16 color mask.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final void setDialogState(StringsViewModel DialogState) {
    this.dialogState = DialogState;
    synchronized(this) {
      // 0x8 is only in the 0x19 label mask, so only the label pass and its LiveData registration
      // rerun.
      mDirtyFlags |= 0x8L;
    }
    notifyPropertyChanged(10);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local ids match the updateLiveDataRegistration calls in executeBindings: 0 is the details
    // LiveData and 1 is the color item LiveData. Any other id reports no change.
    switch (localFieldId) {
      case 0 :
        return onChangeDialogStateDetailsLiveData((LiveData<?>) object, fieldId);
      case 1 :
        return onChangeAppInfoColorItemLiveData((LiveData<?>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeDialogStateDetailsLiveData(LiveData<?> DialogStateDetailsLiveData, int fieldId) {
    // LiveData changes arrive as field id 0; returning true lets the base class schedule a rebind,
    // while false ignores the notice.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }
  private boolean onChangeAppInfoColorItemLiveData(LiveData<?> AppInfoColorItemLiveData, int fieldId) {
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
    // Copies and clears the flags under the lock, so a flag set while this pass runs stays for the
    // next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String appInfoColorItemCardColor = null;
    java.lang.String appInfoColorItemStrokeColor = null;
    int colorItemIntCardColor = 0;
    java.lang.String appInfoColorItemTextColor = null;
    int colorItemIntTextColor = 0;
    java.lang.String dialogStateDetailsGetStringLBL_YES = null;
    ConnectionViewModel appInfo = this.appInfo;
    MutableLiveData<DetailsState> dialogStateDetailsLiveData = null;
    java.lang.String appInfoColorItemIconColor = null;
    MutableLiveData<ColorItem> appInfoColorItemLiveData = null;
    ColorItem appInfoColorItem = null;
    java.lang.String dialogStateDetailsGetStringLBL_CLEAR_APP_TITLE = null;
    java.lang.String dialogStateDetailsGetStringLBL_CLEAR_APP_MESSAGE = null;
    int colorItemIntIconColor = 0;
    StringsViewModel dialogState = this.dialogState;
    java.lang.String dialogStateDetailsGetStringLBL_NO = null;
    DetailsState dialogStateDetails = null;
    Spanned clearAppMessageSpanned = null;
    Spanned noSpanned = null;
    Spanned clearAppTitleSpanned = null;
    Spanned yesSpanned = null;

    // 0x16 = 0x10 | 0x4 | 0x2: a full refresh, a replaced appInfo or a color LiveData change. For
    // example, after setAppInfo alone the flags are 0x4; 0x4 & 0x16 = 0x4, so this pass runs,
    // while 0x4 & 0x19 = 0 skips the labels.
    if ((dirtyFlags & 0x16L) != 0) {

            if (appInfo != null) {
                // read appInfo.colorItemLiveData
                appInfoColorItemLiveData = appInfo.colorItem;
            }
        // Moves the observer in slot 1 to the current LiveData, or drops it when that is null, so
        // a replaced model stops notifying this binding.
        updateLiveDataRegistration(1, appInfoColorItemLiveData);

            if (appInfoColorItemLiveData != null) {
                // read appInfo.colorItemLiveData.getValue()
                appInfoColorItem = appInfoColorItemLiveData.getValue();
            }

            // These four texts feed Color.parseColor below; for example "#2196F3" becomes
            // 0xFF2196F3, and a text it cannot read throws IllegalArgumentException out of
            // executeBindings.
            if (appInfoColorItem != null) {
                // read appInfo.colorItem.strokeColor
                appInfoColorItemStrokeColor = appInfoColorItem.appBorderColor;
                // read appInfo.colorItem.iconColor
                appInfoColorItemIconColor = appInfoColorItem.appIconColor;
                // read appInfo.colorItem.textColor
                appInfoColorItemTextColor = appInfoColorItem.appTextColor;
                // read appInfo.colorItem.cardColor
                appInfoColorItemCardColor = appInfoColorItem.appDialogBackgroundColor;
            }

            // Guarded by the color item, so a model without a color value yet leaves the colors
            // at 0.
            if (appInfoColorItem != null) {
                // read Color.parseColor(appInfo.colorItem.iconColor)
                colorItemIntIconColor = Color.parseColor(appInfoColorItemIconColor);
                // read Color.parseColor(appInfo.colorItem.textColor)
                colorItemIntTextColor = Color.parseColor(appInfoColorItemTextColor);
                // read Color.parseColor(appInfo.colorItem.cardColor)
                colorItemIntCardColor = Color.parseColor(appInfoColorItemCardColor);
            }
    }
    // 0x19 = 0x10 | 0x8 | 0x1: a full refresh, a replaced dialogState or a details LiveData
    // change.
    if ((dirtyFlags & 0x19L) != 0) {

            if (dialogState != null) {
                // read dialogState.detailsLiveData
                dialogStateDetailsLiveData = dialogState.detailsState;
            }
        // Slot 0 matches case 0 in onFieldChange.
        updateLiveDataRegistration(0, dialogStateDetailsLiveData);

            if (dialogStateDetailsLiveData != null) {
                // read dialogState.detailsLiveData.getValue()
                dialogStateDetails = dialogStateDetailsLiveData.getValue();
            }

            // Reads four labels by key, each with a literal second argument; when there is no
            // details value, all four stay null.
            if (dialogStateDetails != null) {
                // read dialogState.details.getString("LBL_CLEAR_APP_MESSAGE", "TEM CERTEZA QUE DESEJA LIMPAR OS DADOS DO APP?")
                dialogStateDetailsGetStringLBL_CLEAR_APP_MESSAGE = dialogStateDetails.getString("LBL_CLEAR_APP_MESSAGE", "TEM CERTEZA QUE DESEJA LIMPAR OS DADOS DO APP?");
                // read dialogState.details.getString("LBL_NO", "NÃO")
                dialogStateDetailsGetStringLBL_NO = dialogStateDetails.getString("LBL_NO", "NÃO");
                // read dialogState.details.getString("LBL_CLEAR_APP_TITLE", "LIMPAR DADOS DO APP")
                dialogStateDetailsGetStringLBL_CLEAR_APP_TITLE = dialogStateDetails.getString("LBL_CLEAR_APP_TITLE", "LIMPAR DADOS DO APP");
                // read dialogState.details.getString("LBL_YES", "SIM")
                dialogStateDetailsGetStringLBL_YES = dialogStateDetails.getString("LBL_YES", "SIM");
            }

            // Runs whenever dialogState is set, even if the details value was null, so toSpanned
            // may receive null strings.
            if (dialogState != null) {
                clearAppMessageSpanned = StringsViewModel.toSpanned(dialogStateDetailsGetStringLBL_CLEAR_APP_MESSAGE);
                noSpanned = StringsViewModel.toSpanned(dialogStateDetailsGetStringLBL_NO);
                clearAppTitleSpanned = StringsViewModel.toSpanned(dialogStateDetailsGetStringLBL_CLEAR_APP_TITLE);
                yesSpanned = StringsViewModel.toSpanned(dialogStateDetailsGetStringLBL_YES);
            }
    }
    if ((dirtyFlags & 0x16L) != 0) {
        // Without a color item this applies the 0 defaults, which are fully transparent, as the
        // tint, text and card color; the stroke color goes through as the unparsed string.
        BindingAdapters.setTint(this.icon, colorItemIntIconColor);
        BindingAdapters.setStrokeColor(this.positiveButton, appInfoColorItemStrokeColor);
        this.positiveButton.setTextColor(colorItemIntTextColor);
        BindingAdapters.setStrokeColor(this.negativeButton, appInfoColorItemStrokeColor);
        this.negativeButton.setTextColor(colorItemIntTextColor);
        this.card.setCardBackgroundColor(colorItemIntCardColor);
        this.message.setTextColor(colorItemIntTextColor);
        this.title.setTextColor(colorItemIntTextColor);
    }
    if ((dirtyFlags & 0x19L) != 0) {
        // The positive button shows the LBL_NO text and the negative button shows the LBL_YES
        // text.
        TextBindingAdapter.setSpannedText(this.positiveButton, noSpanned);
        TextBindingAdapter.setSpannedText(this.negativeButton, yesSpanned);
        TextBindingAdapter.setSpannedText(this.message, clearAppMessageSpanned);
        TextBindingAdapter.setSpannedText(this.title, clearAppTitleSpanned);
    }
    // Wired only on a full refresh, since clickListener is final and never changes.
    if ((dirtyFlags & 0x10L) != 0) {
        BindingAdapters.setOnClickAnimation(this.negativeButton, this.clickListener);
    }
  }

  @Override
  public final void onIndex(int sourceId) {
            // Reads appInfo at click time, so the most recently set model receives the event
            // without needing a rebind.
            ConnectionViewModel appInfo = this.appInfo;
            boolean appInfoJavaLangObjectNull = false;

            appInfoJavaLangObjectNull = (appInfo) != (null);
            if (appInfoJavaLangObjectNull) {
        // LiveData.setValue must run on the main thread, which is where click callbacks arrive;
        // when no appInfo is set, the click does nothing.
        appInfo.deleteResult.setValue(new Event<>(null));
            }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Reports every variable id as unhandled, so models reach this binding only through setAppInfo
    // and setDialogState.
    return false;
  }
}
