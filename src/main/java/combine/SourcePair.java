package combine;

import com.quatanix.domain.entities.AppConfigEntity;
import com.quatanix.domain.entities.ConfigEntity;

import java.util.ArrayList;
import java.util.List;

import data.ConfigProcessor;

import options.TunnelOptionsRepository;
import storage.ConfigStore;
import storage.KeyValueStore;

/**
 * A data source in one of two roles: the stored configs passed through the processors, or the
 * stored app config. The fields of the other role stay null.
 */
public final class SourcePair {
    public final ConfigStore store;
    public final List<ConfigProcessor> processors;
    public final TunnelOptionsRepository options;
    public final KeyValueStore appConfigStore;

    /**
     * Configs role: calling loadInfo on this pair throws a NullPointerException.
     */
    public SourcePair(ConfigStore store, List<ConfigProcessor> processors) {
        this.store = store;
        this.processors = processors;
        this.options = null;
        this.appConfigStore = null;
    }

    /**
     * App config role: calling getConfigs on this pair throws a NullPointerException.
     */
    public SourcePair(TunnelOptionsRepository options, KeyValueStore appConfigStore) {
        this.store = null;
        this.processors = null;
        this.options = options;
        this.appConfigStore = appConfigStore;
    }

    /**
     * Each config goes through every processor in list order, each taking the previous result;
     * with no processors the configs come back as stored.
     */
    public List<ConfigEntity> getConfigs() {
        List<ConfigEntity> configs = new ArrayList<>();
        for (ConfigEntity config : store.getConfigs()) {
            for (ConfigProcessor processor : processors) {
                config = processor.process(config);
            }
            // A new list is returned, in the store's order.
            configs.add(config);
        }
        return configs;
    }

    /**
     * The stored app config, or null when none was fetched yet.
     */
    public AppConfigEntity loadInfo() {
        return appConfigStore.getAppConfig();
    }
}
