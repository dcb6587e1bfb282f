/*
 * Binds one config row. The item sets the icon, name and HTML description, and the main model's
 * colour LiveData sets the text colour of both labels. Setters record dirty bits and request a
 * rebind. executeBindings then takes and clears the bits under the lock, and updates only the
 * views whose inputs changed. A tap on the row passes its item to the config view model.
 */
package app.ui.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.text.Html;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;

import com.quatanix.skynerd.R;

import app.model.CategoryModel;
import app.model.ColorItem;
import app.model.ItemModel;
import ui.binding.BindingAdapters;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;

/**
 * Binding of item_config. Flag bits: 1 mainModel colors, 2 item, 4 mainModel, 8 full rebind.
 */
public final class AbstractItemBindingImpl extends AbstractItemBinding {
    /**
     * Starts with every bit set; the constructor's invalidateAll then narrows it to 8, which still
     * reaches every view.
     */
    public long dirtyFlags = -1L;

    public AbstractItemBindingImpl(DataBindingComponent component, View root) {
        // mapBindings collects the layout's 4 tagged views, and indexes 1 to 3 hold the icon and
        // the two texts.
        this(component, root, ViewDataBinding.mapBindings(component, root, 4, null, null));
    }

    private AbstractItemBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (ImageView) views[1], (TextView) views[2], (TextView) views[3]);
        root.setTag(null);
        iconView.setTag(null);
        nameText.setTag(null);
        descriptionText.setTag(null);
        // A tap on the row selects its config.
        root.setOnClickListener(view -> {
            // Without a view model or an item, a tap does nothing.
            if (viewModel != null && item != null) {
                viewModel.selectConfig(item);
            }
        });
        // The layout tags are cleared once the views are found, and the root carries this binding
        // under R.id.dataBinding instead.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setItem(ItemModel item) {
        this.item = item;
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(4);
        requestRebind();
    }

    @Override
    public void setCategoryModel(CategoryModel categoryModel) {
        this.categoryModel = categoryModel;
        // The category and the view model feed no view, so their setters set no dirty bit and
        // request no rebind.
        notifyPropertyChanged(2);
    }

    @Override
    public void setViewModel(ConfigViewModel viewModel) {
        this.viewModel = viewModel;
        notifyPropertyChanged(3);
    }

    @Override
    public void setMainModel(ConnectionViewModel mainModel) {
        this.mainModel = mainModel;
        synchronized (this) {
            dirtyFlags |= 4L;
        }
        notifyPropertyChanged(1);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        long flags;
        synchronized (this) {
            flags = dirtyFlags;
            dirtyFlags = 0L;
        }
        MutableLiveData<ColorItem> colors = mainModel != null ? mainModel.colorItem : null;
        // 13 is 8 | 4 | 1, so a full rebind, a new main model or a colour change re-registers the
        // LiveData and repaints. E.g. after setItem alone the flags are 2, and this block is
        // skipped.
        if ((flags & 13L) != 0) {
            // Registering as local field 0 routes LiveData changes to onFieldChange; passing null
            // drops the old registration when the main model is gone.
            updateLiveDataRegistration(0, colors);
            ColorItem colorItem = colors != null ? colors.getValue() : null;
            if (colorItem != null) {
                // Color.parseColor throws on a value it cannot parse.
                nameText.setTextColor(Color.parseColor(colorItem.appTextColor));
                descriptionText.setTextColor(Color.parseColor(colorItem.appTextColor));
            }
        }
        // 10 is 8 | 2; with a null item the row keeps its earlier icon and texts.
        if ((flags & 10L) != 0 && item != null) {
            BindingAdapters.loadImage(iconView, item.icon);
            nameText.setText(item.name);
            // A null description clears the field; otherwise the HTML is rendered in legacy mode.
            descriptionText.setText(item.description == null ? null : Html.fromHtml(item.description, Html.FROM_HTML_MODE_LEGACY));
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only a whole-value change (fieldId 0) of local field 0, the colours, marks the binding
        // dirty; returning true asks for a rebind.
        if (localFieldId != 0 || fieldId != 0) {
            return false;
        }
        synchronized (this) {
            dirtyFlags |= 1L;
        }
        return true;
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Replaces any pending bits rather than adding to them; 8 alone reaches both blocks in
            // executeBindings.
            dirtyFlags = 8L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        // Variables are set only through the typed setters, so every id is reported as unknown.
        return false;
    }
}
