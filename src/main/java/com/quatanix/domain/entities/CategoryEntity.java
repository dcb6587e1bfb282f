package com.quatanix.domain.entities;

/**
 * The group a config is listed under; sorter orders the groups.
 */
public class CategoryEntity {
    private int id;
    private String name;
    private String color;
    /**
     * An int, so it is 0 when never set, and such groups sort equal.
     */
    private int sorter;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getColor() {
        return color;
    }

    public int getSorter() {
        return sorter;
    }
}
