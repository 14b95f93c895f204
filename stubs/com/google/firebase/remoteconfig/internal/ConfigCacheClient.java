// Stands in for Remote Config's ConfigCacheClient: holds one container (fetched, active or defaults).
// The active one is also kept, as a phone keeps activated values across starts, in a file beside the
// one that the setting remoteconfig.file names (its name plus ".active"); a new start reads it back.
package com.google.firebase.remoteconfig.internal;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;


import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;

public class ConfigCacheClient {
    volatile ConfigContainer container;
    private final String fileSuffix;

    public ConfigCacheClient() {
        this(null);
    }

    public ConfigCacheClient(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    private File file() {
        String path = System.getProperty("remoteconfig.file");
        return fileSuffix == null || path == null ? null : new File(path + fileSuffix);
    }

    ConfigContainer getBlocking() {
        File file = file();
        if (container == null && file != null && file.isFile()) {
            try {
                container = ConfigContainer.read(file);
            } catch (IOException | JSONException e) {
                return null;
            }
        }
        return container;
    }

    public Task<ConfigContainer> get() {
        return Tasks.forResult(getBlocking());
    }

    public Task<ConfigContainer> put(ConfigContainer value) {
        container = value;
        File file = file();
        try {
            if (file != null && value == null) {
                Files.deleteIfExists(file.toPath());
            } else if (file != null) {
                Files.write(file.toPath(), value.configs.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Tasks.forResult(value);
    }
}
