/*
 * Mutable holder for one category: id, name, color, sort key and its list of ItemModel entries.
 * Equality and the hash use only id, name, color and sorter. Two categories whose configs lists
 * differ still compare equal, and toString leaves configs out as well.
 */
package app.model;

import java.util.List;

public final class CategoryModel {
    public int id;
    public String name;
    public String color;
    public int sorter;
    public List<ItemModel> configs;

    @Override
    public String toString() {
        return "CategoryUIModel{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", color='" + color + '\'' +
                ", sorter=" + sorter +
                '}';
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        CategoryModel that = (CategoryModel)o;
        return id == that.id && sorter == that.sorter && java.util.Objects.equals(name, that.name) && java.util.Objects.equals(color, that.color);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name, color, sorter);
    }
}
