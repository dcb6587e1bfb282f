/*
 * Shows category models in a RecyclerView, one data-bound item_category row per entry. The three
 * view models given to the constructor are shared by every row and bound next to that row's own
 * category in onBindViewHolder. The item list starts empty and is filled from outside, as
 * SortedCategoryAdapter does.
 */
package ui.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.quatanix.skynerd.R;

import java.util.ArrayList;

import app.ui.binding.ItemCategoryBinding;

import viewmodel.ConfigViewModel;
import viewmodel.DetailsViewModel;

public class CategoryAdapter extends RecyclerView.Adapter {

    /**
     * Raw list: onBindViewHolder casts each entry to CategoryModel, so any other element type
     * fails with ClassCastException only when its row is bound.
     */
    public final ArrayList items = new ArrayList<>();
    public final viewmodel.ConnectionViewModel config;
    public final ConfigViewModel callbacks;
    public final DetailsViewModel handler;


    @Override
    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ItemCategoryBinding binding = (ItemCategoryBinding)
                DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                        R.layout.item_category, parent, false);
        return new CategoryViewHolder(binding);
    }


    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder,
                        int position) {
        final CategoryViewHolder viewHolder = (CategoryViewHolder) holder;
        app.model.CategoryModel itemModel = (app.model.CategoryModel) items.get(position);
        final viewmodel.ConnectionViewModel config = this.config;
        final ConfigViewModel callbacks = this.callbacks;
        final DetailsViewModel handler = this.handler;
        // Each view model goes to a binding variable whose name differs from the field: config to
        // setThemeModel, callbacks to setEditModel, handler to setVpnModel.
        viewHolder.binding.setConfigListModel(itemModel);
        viewHolder.binding.setThemeModel(config);
        viewHolder.binding.setEditModel(callbacks);
        viewHolder.binding.setVpnModel(handler);
        // Applies the new values at once instead of on the next frame, so a recycled row does not
        // briefly show its previous category.
        viewHolder.binding.executePendingBindings();
    }


    public CategoryAdapter(viewmodel.ConnectionViewModel config,
                           ConfigViewModel callbacks,
                           DetailsViewModel handler) {
        this.config = config;
        this.callbacks = callbacks;
        this.handler = handler;
    }


    /**
     * Keeps the row's binding so binds can set variables without looking views up again.
     */
    public static final class CategoryViewHolder extends RecyclerView.ViewHolder {

        public final ItemCategoryBinding binding;

        public CategoryViewHolder(ItemCategoryBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }
    }
}
