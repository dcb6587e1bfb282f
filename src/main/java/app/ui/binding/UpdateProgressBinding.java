/*
 * Binds a progress card to one ConnectionViewModel. Its color item LiveData sets the icon tint,
 * the card background, the title and message text colors and, on API 21 and later, the progress
 * bar's indeterminate tint. setAppInfo and LiveData changes set flag bits and request a rebind;
 * executeBindings clears the flags and reapplies the colors, while link handling on the two texts
 * is set up only on a full refresh.
 */
package app.ui.binding;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.DataBindingComponent;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.ColorItem;
import ui.binding.BindingAdapters;
import viewmodel.ConnectionViewModel;

public final class UpdateProgressBinding extends UpdateAlertBaseBinding {

  /**
   * Bits: 0x1 color LiveData changed, 0x2 setAppInfo, 0x8 full refresh; the 0xb mask covers all
   * three.
   */
  public long mDirtyFlags = -1L;

  public UpdateProgressBinding(DataBindingComponent bindingComponent,
      View root) {
    // Six slots, all from layout tags, since no id map is passed.
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, null));
  }
  private UpdateProgressBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root
        , (ImageView) bindings[3]
        , (CardView) bindings[1]
        , (TextView) bindings[5]
        , (LinearLayout) bindings[0]
        , (ProgressBar) bindings[4]
        , (TextView) bindings[2]
        );
    // Clears the layout tags that mapBindings used, now that each view is held.
    this.icon.setTag(null);
    this.card.setTag(null);
    this.title.setTag(null);
    this.contentLayout.setTag(null);
    this.progressBar.setTag(null);
    this.message.setTag(null);
    root.setTag(R.id.dataBinding, this);
    invalidateAll();
  }

  @Override
  public final void invalidateAll() {
    synchronized(this) {
      // 0x8 selects both the color pass and the link setup.
      mDirtyFlags = 0x8L;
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
      // Only the color pass reruns, because link setup needs 0x8.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(1);
    super.requestRebind();
  }

  @Override
  public final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
        case 0 :
        return onChangeAppInfoColorItemLiveData((LiveData<?>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeAppInfoColorItemLiveData(LiveData<?> AppInfoColorItemLiveData, int fieldId) {
    // LiveData changes arrive as field id 0; true makes the base class schedule a rebind.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
    return false;
  }

  @Override
  public final void executeBindings() {
    long dirtyFlags = 0;
    // Copies and clears under the lock, so a change raised mid-pass is kept for the next pass.
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    java.lang.String appInfoColorItemCardColor = null;
    int colorItemIntCardColor = 0;
    java.lang.String appInfoColorItemTextColor = null;
    int colorItemIntTextColor = 0;
    java.lang.String appInfoColorItemIconColor = null;
    int colorItemIntIconColor = 0;
    MutableLiveData<ColorItem> appInfoColorItemLiveData = null;
    ConnectionViewModel appInfo = this.appInfo;
    ColorItem appInfoColorItem = null;

    // 0xb = 0x8 | 0x2 | 0x1. For example, setAppInfo gives flags 0x2; 0x2 & 0xb = 0x2, so the
    // colors rerun, while 0x2 & 0x8 = 0 skips the link setup.
    if ((dirtyFlags & 0xbL) != 0) {

            if (appInfo != null) {
                // read appInfo.colorItemLiveData
                appInfoColorItemLiveData = appInfo.colorItem;
            }
        // Moves the slot 0 observer to the current LiveData, or drops it when that is null, so a
        // replaced model no longer triggers rebinds.
        updateLiveDataRegistration(0, appInfoColorItemLiveData);

            if (appInfoColorItemLiveData != null) {
                // read appInfo.colorItemLiveData.getValue()
                appInfoColorItem = appInfoColorItemLiveData.getValue();
            }

            // Only three colors are read here, since this layout uses no stroke color.
            if (appInfoColorItem != null) {
                // read appInfo.colorItem.iconColor
                appInfoColorItemIconColor = appInfoColorItem.appIconColor;
                // read appInfo.colorItem.textColor
                appInfoColorItemTextColor = appInfoColorItem.appTextColor;
                // read appInfo.colorItem.cardColor
                appInfoColorItemCardColor = appInfoColorItem.appDialogBackgroundColor;
            }

            // Parsing depends on the color item, so a model whose LiveData has no value yet leaves
            // the colors at 0.
            if (appInfoColorItem != null) {
                // read Color.parseColor(appInfo.colorItem.iconColor)
                colorItemIntIconColor = Color.parseColor(appInfoColorItemIconColor);
                // read Color.parseColor(appInfo.colorItem.textColor)
                colorItemIntTextColor = Color.parseColor(appInfoColorItemTextColor);
                // read Color.parseColor(appInfo.colorItem.cardColor)
                colorItemIntCardColor = Color.parseColor(appInfoColorItemCardColor);
            }
    }
    if ((dirtyFlags & 0xbL) != 0) {
        BindingAdapters.setTint(this.icon, colorItemIntIconColor);
        this.card.setCardBackgroundColor(colorItemIntCardColor);
        this.message.setTextColor(colorItemIntTextColor);
        this.title.setTextColor(colorItemIntTextColor);
        // setIndeterminateTintList exists from API 21, so older devices keep the progress bar's
        // own tint; the bar reuses the icon color, for example 0xFF2196F3 for "#2196F3".
        if(ViewDataBinding.getBuildSdkInt() >= 21) {
            this.progressBar.setIndeterminateTintList(ColorStateList.valueOf(colorItemIntIconColor));
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // Not repeated on color changes, only when all bindings are invalidated.
        BindingAdapters.enableLinks(this.message);
        BindingAdapters.enableLinks(this.title);
    }
  }

  @Override
  public boolean setVariable(int variableId, Object value) {
    // Every variable id is reported unhandled, so the model arrives only through setAppInfo.
    return false;
  }
}
