package source;

import storage.ConfigStore;

/**
 * Gives the view models and the web bridge the config store (current config, save).
 */
public final class ConfigRepository {
    public final ConfigStore store;

    /**
     * Callers reach the store only through the public field; nothing is wrapped.
     */
    public ConfigRepository(ConfigStore store) {
        this.store = store;
    }
}
