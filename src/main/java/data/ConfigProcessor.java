package data;

import com.quatanix.domain.entities.ConfigEntity;

/**
 * One step every config passes through when it is read or fetched.
 */
public interface ConfigProcessor {
    /**
     * The returned config replaces the input for the next step and the result.
     */
    ConfigEntity process(ConfigEntity config);
}
