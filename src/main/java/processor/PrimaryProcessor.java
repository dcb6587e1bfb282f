package processor;

import com.quatanix.domain.entities.ConfigEntity;

import data.ConfigProcessor;

/**
 * A config step that keeps the config as it is.
 */
public final class PrimaryProcessor implements ConfigProcessor {
    @Override
    public ConfigEntity process(ConfigEntity config) {
        // Returns the same instance, so in the chain it changes nothing.
        return config;
    }
}
