// Stands in for Remote Config's metadata client: its settings.
package com.google.firebase.remoteconfig.internal;

import android.os.Bundle;

public class ConfigMetadataClient {
    public final Bundle settings = new Bundle();
}
