/*
 * Holds the views of one config row and the variables it is bound to, leaving the setters and the
 * binding work to a subclass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

import app.model.CategoryModel;
import app.model.ItemModel;
import viewmodel.ConfigViewModel;
import viewmodel.ConnectionViewModel;

/**
 * Base binding for one config row of the config list, with one observed slot for the theme.
 */
public abstract class AbstractItemBinding extends ViewDataBinding {
    public static final int INIT_MARKER = 0;
    public final ImageView iconView;
    public final TextView nameText;
    public final TextView descriptionText;
    /**
     * Assigned only through the subclass's setters, which also mark the binding dirty when the
     * views depend on the value.
     */
    public ItemModel item;
    public CategoryModel categoryModel;
    public ConfigViewModel viewModel;
    public ConnectionViewModel mainModel;

    public AbstractItemBinding(Object component, View root, ImageView iconView, TextView nameText, TextView descriptionText) {
        // The 1 is the number of local fields the binding can observe; the subclass registers the
        // colour LiveData as field 0.
        super(component, root, 1);
        this.iconView = iconView;
        this.nameText = nameText;
        this.descriptionText = descriptionText;
    }

    public abstract void setItem(ItemModel item);

    public abstract void setCategoryModel(CategoryModel categoryModel);

    public abstract void setViewModel(ConfigViewModel viewModel);

    public abstract void setMainModel(ConnectionViewModel mainModel);
}
