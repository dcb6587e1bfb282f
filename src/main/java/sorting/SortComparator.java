package sorting;

import app.model.ItemModel;

import java.util.Comparator;

/**
 * Orders the configs of a category by their sorter, ascending.
 */
public final class SortComparator implements Comparator<ItemModel> {
    public final int kind;

    public SortComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(ItemModel lhs, ItemModel rhs) {
        // Integer.compare cannot overflow the way lhs minus rhs can; equal sorters give 0.
        return Integer.compare(lhs.sorter, rhs.sorter);
    }
}
