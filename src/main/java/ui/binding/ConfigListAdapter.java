/*
 * Makes a ConfigAdapter prefilled with a copy of the given items and tied to one category, so rows
 * can bind without further setup.
 */
package ui.binding;

import java.util.List;

import app.model.CategoryModel;

import ui.adapter.ConfigAdapter;

import viewmodel.ConfigViewModel;

public final class ConfigListAdapter extends ConfigAdapter {


    public ConfigListAdapter(viewmodel.ConnectionViewModel parent,
                             ConfigViewModel model,
                             List configListModel,
                             CategoryModel categoryModel) {
        super(parent, model);
        items.clear();
        this.items.addAll(configListModel);
        // Sets the category that every row bind reads.
        it = categoryModel;
    }

}
