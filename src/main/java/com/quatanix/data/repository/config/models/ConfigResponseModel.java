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
        model.entity = new Gson().fromJson(json, ConfigEntity.class);
        return model;
    }

    public ConfigEntity toEntity() {
        return entity;
    }
}
