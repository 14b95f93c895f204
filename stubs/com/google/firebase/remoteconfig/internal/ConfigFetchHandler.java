// Stands in for Remote Config's ConfigFetchHandler: fetchIfCacheExpiredAndNotThrottled(..) fetches the
// JSON object in the file named by the setting remoteconfig.file into the fetched cache; no such file:
// nothing is fetched.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.json.JSONException;

public class ConfigFetchHandler {
    public final ConfigCacheClient fetchedConfigsCache;
    public final Executor executor;
    public final ConfigMetadataClient frcMetadata = new ConfigMetadataClient();

    public ConfigFetchHandler(ConfigCacheClient fetched, Executor executor) {
        fetchedConfigsCache = fetched;
        this.executor = executor;
    }

    public static Task<ConfigContainer> fetchIfCacheExpiredAndNotThrottled(ConfigFetchHandler handler,
            long cacheExpirationSeconds, Task<ConfigContainer> cachedFetch) {
        String path = System.getProperty("remoteconfig.file");
        if (path == null || !new File(path).isFile()) {
            return Tasks.forResult(null);
        }
        try {
            return handler.fetchedConfigsCache.put(ConfigContainer.read(new File(path)));
        } catch (IOException | JSONException e) {
            return Tasks.forException(new FirebaseException("Fetch failed: " + e.getMessage()));
        }
    }
}
