/*
 * Routes a launch by sign-in state. A signed-in user triggers a one-time read of the
 * event/eventInfo document from Firestore, while anyone else is sent to LoginActivity in a fresh
 * task. loadGeneralData copies the document's fields into the shared MyApp application object. It
 * then either opens MainActivity or, when zErrorStatus is true, shows a blocking dialog with the
 * document's own error title and text. Both listeners run on the main thread, so the dialog and
 * the activity starts happen there.
 */
package com.brinolix;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinolix.app.MyApp;
import com.brinolix.user.LoginActivity;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;

import java.util.List;

public class SplashActivity extends AppCompatActivity {

    public MyApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent;

        // When getUid() is non-null, the event settings are fetched; otherwise the user goes to login.
        if (FirebaseAuth.getInstance().getUid() != null) {
            // app is set only on this branch, and loadGeneralData depends on it; loadGeneralData
            // is reached only from the success listener below.
            app = ((MyApp) getApplicationContext());
            FirebaseFirestore.getInstance().collection("event").document("eventInfo").get()
                    .addOnSuccessListener(TaskExecutors.MAIN_THREAD, snapshot -> {
                        loadGeneralData(snapshot);
                    }).addOnFailureListener(TaskExecutors.MAIN_THREAD, e -> {
                // On failure the toast asks for a retry and the splash screen closes; opening the
                // app again fetches the settings anew.
                Toast.makeText(this, "Error loading general settings. Please retry", Toast.LENGTH_SHORT).show();
                finish();
            });
        } else {
            intent = new Intent(this, LoginActivity.class);
            // NEW_TASK together with CLEAR_TASK removes this splash and every other activity in
            // the task, so Back from login does not return here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(intent);
        }
    }

    public void loadGeneralData(DocumentSnapshot snapshot) {

        // When exists() is false, nothing is assigned and the splash screen stays.
        if (snapshot.exists()) {

            // The typed get calls convert to the requested class, while the plain get calls are
            // cast directly. Firestore returns whole numbers as Long and booleans as Boolean, so
            // each cast field must hold the type its cast names.
            app.eventArtist = snapshot.get("eventArtist", String.class);
            app.eventStatus = (Boolean) snapshot.get("eventStatus");
            app.eventTimestamp = snapshot.get("eventTimestamp", String.class);
            app.eventTitle = snapshot.get("eventTitle", String.class);
            app.eventVenue = snapshot.get("eventVenue", String.class);
            // The unchecked cast expects references to be an array of strings.
            app.references = (List<String>) snapshot.get("references");
            Log.d("Splash", "loadGeneralData: " + app.references);
            app.scoreCount = (Long) snapshot.get("scoreCount");
            // Read but not stored
            ((Long) snapshot.get("settingsNoOfQuestions")).longValue();
            app.settingsQuizAvailable = (Boolean) snapshot.get("settingsQuizAvailable");
            app.settingsQuizSlideshow = (Long) snapshot.get("settingsQuizSlideshow");
            app.settingsQuizTimeLimit = (Long) snapshot.get("settingsQuizTimeLimit");
            app.settingsSlideshowEnable = (Boolean) snapshot.get("settingsSlideshowEnable");
            app.showSeatLayoutInProfileWizard = (Boolean) snapshot.get("showSeatLayoutInProfileWizard");
            app.showCategoryInProfileWizard = (Boolean) snapshot.get("showCategoryInProfileWizard");

            // getDate reads a Firestore timestamp field as a java.util.Date.
            app.startTime = snapshot.getDate("startTime");
            // Read but not stored
            ((Long) snapshot.get("totalMembers")).longValue();

            // zErrorStatus is unboxed to a primitive, so the document needs this field for either
            // branch to run.
            boolean errorStatus = (Boolean) snapshot.get("zErrorStatus");

            if (errorStatus) {

                String errorTitle = snapshot.get("zErrorTitle", String.class);

                String errorDescription = snapshot.get("zErrorDescription", String.class);

                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle);
                alertDialogBuilder.setMessage(errorDescription);
                // Back and outside taps cannot dismiss the dialog, and its only button ends the
                // whole process with System.exit, so the app never goes on past the error.
                alertDialogBuilder.setCancelable(false);
                alertDialogBuilder.setNegativeButton("OK", (dialog, id) -> {
                    System.exit(0);
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.setTitle(errorTitle);
                alertDialog.show();

            } else {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                // finish removes the splash, so Back from MainActivity does not return to it.
                finish();
            }
        }
    }
}
