// Stands in for Remote Config's ConfigCacheClient: holds one container (fetched, active or defaults).
// The active one is also kept, as a phone keeps activated values across starts, in a file beside the
// one that the setting remoteconfig.file names (its name plus ".active"); a new start reads it back.
package d.f.c.a0.p;

import d.f.a.b.l.i_2;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONException;

public class ConfigCache {
    volatile f_2 container;
    private final String fileSuffix;

    public ConfigCache() {
        this(null);
    }

    public ConfigCache(String fileSuffix) {
        this.fileSuffix = fileSuffix;
    }

    private File file() {
        String path = System.getProperty("remoteconfig.file");
        return fileSuffix == null || path == null ? null : new File(path + fileSuffix);
    }

    f_2 get() {
        File file = file();
        if (container == null && file != null && file.isFile()) {
            try {
                container = f_2.read(file);
            } catch (IOException | JSONException e) {
                return null;
            }
        }
        return container;
    }

    public i_2<f_2> b() {
        return d.d.a.a.a_2.V(get());
    }

    public i_2<f_2> e(f_2 value) {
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
        return d.d.a.a.a_2.V(value);
    }
}
