/*
 * Orders category models by ascending sorter, using subtraction; sorters 3 and 7 give -4, so 3
 * comes first.
 */
package ui.adapter;

public final class ItemOrderComparator implements java.util.Comparator {


    @Override
    public final int compare(Object lhs, Object rhs) {
        app.model.CategoryModel lhsModel = (app.model.CategoryModel) lhs;
        app.model.CategoryModel rhsModel = (app.model.CategoryModel) rhs;
        return lhsModel.sorter - rhsModel.sorter;
    }

}
