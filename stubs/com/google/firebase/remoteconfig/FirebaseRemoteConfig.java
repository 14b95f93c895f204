// Stands in for FirebaseRemoteConfig: its executor, caches fetched, active and defaults (the active one
// kept in a file), fetch handler and get handler.
package com.google.firebase.remoteconfig;

import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigGetParameterHandler;

import java.util.concurrent.Executor;

public class FirebaseRemoteConfig {
    public final Executor executor = Runnable::run;
    public final ConfigCacheClient fetchedConfigsCache = new ConfigCacheClient();
    public final ConfigCacheClient activatedConfigsCache = new ConfigCacheClient(".active");
    public final ConfigCacheClient defaultConfigsCache = new ConfigCacheClient();
    public final ConfigFetchHandler fetchHandler = new ConfigFetchHandler(fetchedConfigsCache, executor);
    public final ConfigGetParameterHandler getHandler = new ConfigGetParameterHandler(activatedConfigsCache, defaultConfigsCache);
}
