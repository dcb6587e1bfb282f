/*
 * Lists the item models of one category in a RecyclerView, each as a data-bound item_config row.
 * Every row is bound to its own item plus three shared values: the category, the config view model
 * and the connection view model. The constructor leaves the category null and the list empty;
 * ConfigListAdapter fills both, and without that rows bind a null category.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import java.util.ArrayList;

import app.ui.binding.AbstractItemBinding;

import app.model.CategoryModel;
import app.model.ItemModel;

import viewmodel.ConfigViewModel;

public class ConfigAdapter extends RecyclerView.Adapter {

    public final ArrayList items = new ArrayList<>();
    /**
     * The only mutable field; it is read again on every bind, so changing it affects only rows
     * bound afterwards.
     */
    public CategoryModel it;
    public final viewmodel.ConnectionViewModel parent;
    public final ConfigViewModel model;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // Reads static fields so the binding classes are initialized first
        final int initMarker = AbstractItemBinding.INIT_MARKER;
        final AbstractItemBinding binding = DataBindingUtil.inflate(inflater, R.layout.item_config, parent, false);
        return new ConfigViewHolder(binding);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                        int position) {
        final ConfigViewHolder viewHolder = (ConfigViewHolder) holder;
        CategoryModel it = this.it;
        // Raw list, so each entry must be an ItemModel or this cast throws when the row is bound.
        final ItemModel itemModel = (ItemModel) items.get(position);
        final viewmodel.ConnectionViewModel parent = this.parent;
        final ConfigViewModel currentModel = this.model;
        viewHolder.binding.setItem(itemModel);
        viewHolder.binding.setCategoryModel(it);
        viewHolder.binding.setViewModel(currentModel);
        viewHolder.binding.setMainModel(parent);
        // Applies the four values at once so a recycled row does not show the previous item's
        // data.
        viewHolder.binding.executePendingBindings();
    }


    public ConfigAdapter(viewmodel.ConnectionViewModel parent,
                         ConfigViewModel model) {
        this.parent = parent;
        this.model = model;
    }


    public static final class ConfigViewHolder extends RecyclerView.ViewHolder {

        public final AbstractItemBinding binding;

        public ConfigViewHolder(AbstractItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
