/*
 * Fills a CategoryAdapter with a copy of the given category models, sorted once by ascending
 * sorter; entries added later are not re-sorted.
 */
package ui.binding;

import java.util.Collections;
import java.util.List;

import ui.adapter.CategoryAdapter;
import ui.adapter.ItemOrderComparator;

import viewmodel.ConfigViewModel;
import viewmodel.DetailsViewModel;

public final class SortedCategoryAdapter extends CategoryAdapter {


    public SortedCategoryAdapter(viewmodel.ConnectionViewModel parent,
                                 ConfigViewModel model,
                                 DetailsViewModel items,
                                 List configListModel) {
        // The argument named items is the DetailsViewModel stored in the handler field, not the
        // list.
        super(parent, model, items);
        this.items.clear();
        this.items.addAll(configListModel);
        Collections.sort(this.items,
                new ItemOrderComparator());
    }

}
