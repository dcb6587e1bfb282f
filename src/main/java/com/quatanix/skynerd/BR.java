/*
 * Integer property ids that the binding classes pass to notifyPropertyChanged, one constant per
 * bindable property.
 */
package com.quatanix.skynerd;

/**
 * Property ids passed to notifyPropertyChanged by the binding classes.
 */
public final class BR {
    /**
     * The data binding library reads id 0 as every property of the object having changed.
     */
    public static final int _all = 0;
    public static final int appInfo = 1;
    public static final int categoryModel = 2;
    public static final int listState = 3;
    public static final int item = 4;
    public static final int logItem = 6;
    public static final int cardState = 7;
    public static final int detail = 8;
    public static final int labelModel = 9;
    public static final int dialogState = 10;
}
