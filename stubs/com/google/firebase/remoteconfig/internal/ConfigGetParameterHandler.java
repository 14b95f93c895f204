// Stands in for Remote Config's ConfigGetParameterHandler: the active and defaults caches.
package com.google.firebase.remoteconfig.internal;

public class ConfigGetParameterHandler {
    public final ConfigCacheClient activatedConfigsCache;
    public final ConfigCacheClient defaultConfigsCache;

    public ConfigGetParameterHandler(ConfigCacheClient active, ConfigCacheClient defaults) {
        activatedConfigsCache = active;
        defaultConfigsCache = defaults;
    }

    public static String getStringFromCache(ConfigCacheClient cache, String key) {
        ConfigContainer container = cache.getBlocking();
        return container == null ? null : container.configs.optString(key, null);
    }
}
