package com.brinolix.app;

import android.app.Application;

import java.util.Date;
import java.util.List;

/**
 * Process-wide holder of public fields. Nothing here sets them, so each starts at its Java
 * default.
 */
public class MyApp extends Application {

    public String token, locale, name, avatarUrl, email;
    public List<String> tags;
    public Date createdAt;
    public long startTime, endTime, lastUpdated;
    public boolean enabled, isOnline, isSynced, isPremium, hasPendingSync;

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
