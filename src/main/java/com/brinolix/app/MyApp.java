/*
 * Application subclass that holds process-wide public fields for event details, quiz and slideshow
 * settings and profile-wizard switches; onCreate only runs the framework's startup, and nothing
 * here assigns the fields.
 */
package com.brinolix.app;

import android.app.Application;

import java.util.Date;
import java.util.List;

public class MyApp extends Application {

    public String locale, eventArtist, eventTimestamp, eventTitle, eventVenue;
    public List<String> references;
    public Date startTime;
    public long scoreCount, settingsQuizSlideshow, settingsQuizTimeLimit;
    public boolean eventStatus, settingsQuizAvailable, settingsSlideshowEnable, showSeatLayoutInProfileWizard, showCategoryInProfileWizard;

    @Override
    public void onCreate() {
        super.onCreate();
    }

}
