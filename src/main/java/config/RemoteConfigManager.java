/*
 * Single shared wrapper around the default Firebase Remote Config instance. fetch requests values
 * and then activates the last fetched set, and getString reads a key from the active values.
 */
package config;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/**
 * Remote config values; a fetch within the hour reuses the last one unless forced.
 */
public final class RemoteConfigManager {
    private static final long FETCH_INTERVAL_SECONDS = 3600;
    private static final RemoteConfigManager INSTANCE = new RemoteConfigManager();

    private RemoteConfigManager() {
    }

    public static RemoteConfigManager getInstance() {
        return INSTANCE;
    }

    public void fetch(boolean force) {
        FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
        // A forced fetch passes a minimum interval of 0, so cached values are not reused;
        // otherwise values up to 3600 seconds old are.
        remoteConfig.fetch(force ? 0 : FETCH_INTERVAL_SECONDS);
        remoteConfig.activate();
    }

    public String getString(String key) {
        return FirebaseRemoteConfig.getInstance().getString(key);
    }
}
