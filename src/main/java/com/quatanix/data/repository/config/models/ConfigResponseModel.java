package com.quatanix.data.repository.config.models;

import com.google.gson.Gson;
import com.quatanix.domain.entities.ConfigEntity;

/**
 * A config as the backend and the import links send it; its JSON has the ConfigEntity shape.
 */
public class ConfigResponseModel {
    private ConfigEntity entity;

    public static ConfigResponseModel fromJson(String json) {
        ConfigResponseModel model = new ConfigResponseModel();
        // Gson fills the entity by field name; JSON null or an empty string leaves the entity
        // null.
        model.entity = new Gson().fromJson(json, ConfigEntity.class);
        return model;
    }

    /**
     * Throws unless the JSON held a whole config: mode, auth, category and name.
     */
    public ConfigEntity toEntity() {
        // Only these four fields are checked; others may still be null.
        if (entity == null || entity.getMode() == null || entity.getAuth() == null || entity.getCategory() == null
                || entity.getName() == null) {
            throw new IllegalArgumentException("not a whole config");
        }
        return entity;
    }
}
