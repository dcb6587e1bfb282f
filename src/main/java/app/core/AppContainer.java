package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import client.SocketClient;

import di.LockInteractor;

import java.util.concurrent.ExecutorService;

import options.TunnelOptionsRepository;
import remote.StringsClient;
import storage.ConfigDao;
import storage.ConfigStore;
import storage.KeyValueStore;

/**
 * The app's one container: the local stores, made up front, and the shared clients and pools,
 * which ViewModelFactory makes the first time a view model needs them.
 */
public final class AppContainer {
    /**
     * One instance per process; from replaces it when it is called with a different Application.
     */
    public static AppContainer instance;

    public final Application application;
    /**
     * These stay null until ViewModelFactory sets them.
     */
    public SocketClient socketClient;
    public ExecutorService executorService;
    public LockInteractor lockInteractor;
    public TunnelOptionsRepository tunnelOptionsRepository;
    public ConfigDao appConfigFetcher;
    public StringsClient stringsClient;

    private final ConfigStore configStore;
    private final KeyValueStore settingsStore;
    private final KeyValueStore stateStore;
    private final KeyValueStore cacheStore;

    private AppContainer(Application application) {
        this.application = application;
        configStore = new ConfigStore(application);
        settingsStore = new KeyValueStore(application, "settings_store");
        stateStore = new KeyValueStore(application, "state_store");
        cacheStore = new KeyValueStore(application, "cache_store");
    }

    /**
     * The container of this application, made on the first call.
     */
    public static synchronized AppContainer from(Application application) {
        // Synchronized, so concurrent first calls build only one container.
        if (instance == null || instance.application != application) {
            instance = new AppContainer(application);
        }
        return instance;
    }

    // The configs (SQLite)
    public ConfigStore configSource() {
        return configStore;
    }

    public ConfigStore getConfigStore() {
        return configStore;
    }

    // The user
    public KeyValueStore configStore() {
        // This returns the settings store, not the configs; configSource and getConfigStore return
        // the configs.
        return settingsStore;
    }

    public KeyValueStore getSettingsStore() {
        return settingsStore;
    }

    /**
     * A third name for the same settings store.
     */
    public KeyValueStore profileDao() {
        return settingsStore;
    }

    // The app config
    public KeyValueStore tunnelStore() {
        // tunnelStore and getStateStore both return state_store.
        return stateStore;
    }

    public KeyValueStore getStateStore() {
        return stateStore;
    }

    // The texts
    public KeyValueStore appStore() {
        // appStore and getCacheStore both return cache_store.
        return cacheStore;
    }

    public KeyValueStore getCacheStore() {
        return cacheStore;
    }

    public SharedPreferences getPreferences() {
        return PreferenceManager.getDefaultSharedPreferences(application);
    }

    /**
     * A backend setting from the backend_settings preferences, or the resource default.
     */
    public String backendSetting(String key, int defaultResId) {
        // Read on each call, so a value written later is seen at once. An empty string counts as
        // set.
        String value = application.getSharedPreferences("backend_settings", Context.MODE_PRIVATE).getString(key, null);
        return value != null ? value : application.getString(defaultResId);
    }
}
