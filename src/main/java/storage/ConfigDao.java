package storage;

/**
 * One class for several stores; kind tells which one the helper is.
 */
public final class ConfigDao {
    public final int kind;
    public final Object helper;

    public ConfigDao(int kind, Object helper) {
        this.kind = kind;
        this.helper = helper;
    }
}
