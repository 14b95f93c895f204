// Stands in for Remote Config's component: getDefault() is the default FirebaseRemoteConfig.
package com.google.firebase.remoteconfig;

public class RemoteConfigComponent {
    private final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public FirebaseRemoteConfig getDefault() {
        return instance;
    }
}
