package com.brinolix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinolix.app.MyApp;
import com.brinolix.user.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;

import d.f.a.b.l.k;
import d.f.c.s.m;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    public MyApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;

        // When a() is non-null, the event settings are fetched; otherwise the user goes to login.
        if (FirebaseAuth.getInstance().a() != null) {
            app = ((MyApp) getApplicationContext());
            m.b().a("event").n("eventInfo").c()
                    .h(k.a, task -> {
                        loadGeneralData(task);
                    }).f(k.a, e -> {
                // On failure the toast asks for a retry and the splash screen closes; opening the
                // app again fetches the settings anew.
                Toast.makeText(this, "Error loading general settings. Please retry", Toast.LENGTH_SHORT).show();
                finish();
            });
        } else {
            intent = new Intent(this, LoginActivity.class);
            // Clearing the task keeps Back from returning to the splash screen.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void loadGeneralData(d.f.c.s.h_2 snapshot) {

        // When b() is false, nothing is assigned and the splash screen stays.
        if (snapshot.b()) {

            app.eventArtist = snapshot.k("eventArtist", String.class);
            app.eventStatus = (Boolean) snapshot.d("eventStatus");
            app.eventTimestamp = snapshot.k("eventTimestamp", String.class);
            app.eventTitle = snapshot.k("eventTitle", String.class);
            app.eventVenue = snapshot.k("eventVenue", String.class);
            app.references = (List<String>) snapshot.d("references");
            Log.d("Splash", "loadGeneralData: " + app.references);
            app.scoreCount = (Long) snapshot.d("scoreCount");
            // Read but not stored
            ((Long) snapshot.d("settingsNoOfQuestions")).longValue();
            app.settingsQuizAvailable = (Boolean) snapshot.d("settingsQuizAvailable");
            app.settingsQuizSlideshow = (Long) snapshot.d("settingsQuizSlideshow");
            app.settingsQuizTimeLimit = (Long) snapshot.d("settingsQuizTimeLimit");
            app.settingsSlideshowEnable = (Boolean) snapshot.d("settingsSlideshowEnable");
            app.showSeatLayoutInProfileWizard = (Boolean) snapshot.d("showSeatLayoutInProfileWizard");
            app.showCategoryInProfileWizard = (Boolean) snapshot.d("showCategoryInProfileWizard");

            app.startTime = snapshot.f("startTime");
            // Read but not stored
            ((Long) snapshot.d("totalMembers")).longValue();

            // Unboxing requires zErrorStatus to be present; a missing value throws
            // NullPointerException.
            boolean errorStatus = (Boolean) snapshot.d("zErrorStatus");

            if (errorStatus) {

                String errorTitle = snapshot.k("zErrorTitle", String.class);

                String errorDescription = snapshot.k("zErrorDescription", String.class);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setMessage(errorDescription);
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton("OK", (dialog, id) -> {
                    // OK ends the whole process, so the app cannot be used while the error flag is
                    // set.
                    System.exit(0);
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(errorTitle);
                alertDialog.show();

            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // Finishing removes the splash screen from the back stack.
                finish();
            }
        }
    }
}
