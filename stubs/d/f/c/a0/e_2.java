// Stands in for Remote Config's setConfigSettings call: stores the settings in the metadata.
package d.f.c.a0;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import java.util.concurrent.Callable;

public class e_2 implements Callable<Void> {
    private final FirebaseRemoteConfig config;
    private final FirebaseRemoteConfigSettings settings;

    public e_2(FirebaseRemoteConfig config, FirebaseRemoteConfigSettings settings) {
        this.config = config;
        this.settings = settings;
    }

    @Override
    public Void call() {
        // This stores only the minimum fetch interval, whereas Remote Config also stores the fetch
        // timeout.
        config.fetchHandler.frcMetadata.settings.putLong("minimum_fetch_interval_in_seconds", settings.minimumFetchInterval);
        return null;
    }
}
