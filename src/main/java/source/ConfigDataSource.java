package source;

import storage.ConfigStore;

/**
 * Holds the config store for the config view model's auth and logout use cases.
 */
public final class ConfigDataSource {
    /**
     * The store is kept as given; this class adds no state of its own.
     */
    public final ConfigStore store;

    public ConfigDataSource(ConfigStore store) {
        this.store = store;
    }
}
