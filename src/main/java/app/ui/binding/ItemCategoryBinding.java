/*
 * Abstract data-binding holder for one category list row. It keeps final references to the row's
 * root layout, title text and nested RecyclerView, and public model fields that a concrete binding
 * reads. Subclasses supply the four setters.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import app.model.CategoryModel;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;
import viewmodel.DetailsViewModel;

public abstract class ItemCategoryBinding extends ViewDataBinding {

    public final LinearLayout rootLayout;

    public final TextView titleText;

    public final RecyclerView configRecycler;

    public ConfigViewModel editModel;

    public CategoryModel configListModel;

    public ConnectionViewModel themeModel;

    public ItemCategoryBinding(Object _bindingComponent, View _root, LinearLayout _rootLayout, TextView _titleText, RecyclerView _configRecycler) {
        // The 1 tells ViewDataBinding how many observable local fields this binding may register.
        super(_bindingComponent, _root, 1);
        rootLayout = _rootLayout;
        titleText = _titleText;
        configRecycler = _configRecycler;
    }

    public abstract void setEditModel(ConfigViewModel _editModel);

    public abstract void setVpnModel(DetailsViewModel _vpnModel);

    public abstract void setConfigListModel(CategoryModel _configListModel);

    public abstract void setThemeModel(ConnectionViewModel _themeModel);
}
