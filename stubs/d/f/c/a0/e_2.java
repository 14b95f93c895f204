// Stands in for Remote Config's setConfigSettings call: stores the settings in the metadata.
package d.f.c.a0;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {
    private final f_2 config;
    private final k settings;

    public e_2(f_2 config, k settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        config.f.h.a.putLong("minimum_fetch_interval_in_seconds", settings.c);
        return null;
    }
}
