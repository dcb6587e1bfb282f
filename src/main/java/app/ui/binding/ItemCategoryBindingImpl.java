/*
 * Fills one category row. executeBindings colours the title from the theme model's colour
 * LiveData, then sets the category name and either creates the config list adapter or refills the
 * one already there. The setters store their model and request a rebind. onFieldChange marks the
 * row dirty when the registered colour LiveData changes. dirtyFlags is read and written only under
 * the instance lock.
 */
package app.ui.binding;

import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.MutableLiveData;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import app.model.CategoryModel;
import app.model.ColorItem;
import ui.binding.ConfigListAdapter;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;

/**
 * Binding of item_category: the category's name and a list of its configs. Flag bits: 1 theme
 * colors, 2 models, 4 full rebind.
 */
public final class ItemCategoryBindingImpl extends ItemCategoryBinding {
    /**
     * Starts at -1 so every bit is set and hasPendingBindings reports true before the first bind;
     * the constructor's invalidateAll then sets it to 4.
     */
    public long dirtyFlags = -1L;

    public ItemCategoryBindingImpl(DataBindingComponent component, View root) {
        // Three views are mapped, with no includes and no id table; indexes 0 to 2 go to the
        // superclass in order as root layout, title and recycler.
        this(component, root, ViewDataBinding.mapBindings(component, root, 3, null, null));
    }

    private ItemCategoryBindingImpl(DataBindingComponent component, View root, Object[] views) {
        super(component, root, (LinearLayout) views[0], (TextView) views[1], (RecyclerView) views[2]);
        rootLayout.setTag(null);
        titleText.setTag(null);
        configRecycler.setTag(null);
        // Tagging the root lets data binding find this binding again from its view.
        root.setTag(R.id.dataBinding, this);
        invalidateAll();
    }

    @Override
    public void setEditModel(ConfigViewModel editModel) {
        this.editModel = editModel;
        changed(3);
    }

    @Override
    public void setVpnModel(DetailsViewModel vpnModel) {
    }

    @Override
    public void setConfigListModel(CategoryModel configListModel) {
        this.configListModel = configListModel;
        changed(2);
    }

    @Override
    public void setThemeModel(ConnectionViewModel themeModel) {
        this.themeModel = themeModel;
        changed(1);
    }

    /**
     * Each setter comes through here, and whatever the field id it sets bit 2 only; the id is used
     * only for the property-change notice before the rebind is scheduled.
     */
    void changed(int fieldId) {
        synchronized (this) {
            dirtyFlags |= 2L;
        }
        notifyPropertyChanged(fieldId);
        requestRebind();
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the models are read, so a change that arrives during the
            // bind sets them again and gets another pass.
            dirtyFlags = 0L;
        }
        MutableLiveData<ColorItem> colors = themeModel != null ? themeModel.colorItem : null;
        // Registering slot 0 routes the LiveData's changes to onFieldChange with localFieldId 0;
        // passing null drops an earlier registration once the theme model is gone.
        updateLiveDataRegistration(0, colors);
        ColorItem colorItem = colors != null ? colors.getValue() : null;
        if (colorItem != null) {
            // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
            titleText.setTextColor(Color.parseColor(colorItem.appTextColor));
        }
        if (configListModel == null) {
            // Without a category only the colour is applied; the title text and the list keep what
            // they had.
            return;
        }
        titleText.setText(configListModel.name);
        ConfigListAdapter adapter = (ConfigListAdapter) configRecycler.getAdapter();
        // The adapter is created once per recycler, with the theme and edit models current at that
        // moment; later binds only replace its items and call notifyDataSetChanged.
        if (adapter == null) {
            configRecycler.setAdapter(new ConfigListAdapter(themeModel, editModel, configListModel.configs, configListModel));
        } else {
            adapter.items.clear();
            adapter.items.addAll(configListModel.configs);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 with field id 0 counts; returning false tells the framework that no rebind
        // is needed.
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
            dirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, Object value) {
        return false;
    }
}
