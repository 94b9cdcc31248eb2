/* Stand-in for the remote config SDK (not served here). No config server exists: the values it
 * would send are set only by a test's own call to setServerValues; a key without a value reads "". */
package com.google.firebase.remoteconfig;

import java.util.HashMap;
import java.util.Map;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig INSTANCE = new FirebaseRemoteConfig();
    private static Map<String, String> serverValues = new HashMap<>();

    private Map<String, String> fetched = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    private long lastFetchMillis;

    public static FirebaseRemoteConfig getInstance() {
        return INSTANCE;
    }

    public static void setServerValues(Map<String, String> values) {
        serverValues = new HashMap<>(values);
    }

    /** Fetches from the server only when the last fetch is older than the given interval. */
    public boolean fetch(long minimumFetchIntervalInSeconds) {
        long now = System.currentTimeMillis();
        // A throttled fetch just returns false here; the SDK's task fails with a throttling
        // exception instead.
        if (lastFetchMillis != 0 && now - lastFetchMillis < minimumFetchIntervalInSeconds * 1000) {
            return false;
        }
        lastFetchMillis = now;
        fetched = new HashMap<>(serverValues);
        return true;
    }

    public void activate() {
        active = new HashMap<>(fetched);
    }

    public String getString(String key) {
        String value = active.get(key);
        return value != null ? value : "";
    }
}
