/*
 * Starts SplashActivity against a fresh Firestore file and checks where it leads. Signed out, it
 * opens login in a new, cleared task. Signed in, it reads the event settings into MyApp, opens
 * MainActivity and finishes. An error status on the event document instead shows a dialog whose
 * button exits with status 0. Failed reads show a retry toast and finish without starting
 * anything.
 */
package com.brinolix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.brinolix.app.MyApp;
import com.brinolix.user.LoginActivity;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    @Before
    public void setUp() throws Exception {
        // freshStore also signs out, so each test starts signed out unless it signs in.
        TestSupport.freshStore();
    }

    private SplashActivity launch() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        TestSupport.settle();
        return splash;
    }

    @Test
    public void signedOutOpensLoginInAClearedTask() {
        Intent next = shadowOf(launch()).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // The flags must be exactly NEW_TASK plus CLEAR_TASK, so login replaces the whole task and
        // Back cannot return to the splash.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
    }

    @Test
    public void signedInLoadsSettingsAndOpensMain() {
        TestSupport.signIn("u1");
        SplashActivity splash = launch();
        MyApp app = (MyApp) RuntimeEnvironment.getApplication();
        assertEquals("Harmonia Music Night", app.eventTitle);
        // These values come from the sample event document, and startTime arrives as a Date.
        assertEquals(Arrays.asList("Select Category", "Family", "Friends", "Colleague", "OTHER"), app.references);
        assertTrue(app.showSeatLayoutInProfileWizard);
        assertEquals(new Date(1800019800000L), app.startTime);
        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void errorStatusShowsDialogWhoseOkEndsTheApp() {
        TestSupport.signIn("u1");
        Map<String, Object> error = new HashMap<>();
        error.put("zErrorStatus", true);
        error.put("zErrorTitle", "Maintenance");
        error.put("zErrorDescription", "Back at 6 PM");
        // update() changes only these three fields and leaves the rest of the sample event
        // document as it was.
        FirebaseFirestore.getInstance().collection("event").document("eventInfo").update(error);
        SplashActivity splash = launch();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Maintenance", ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Back at 6 PM", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // While the error dialog shows, the splash neither moves on nor finishes.
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
        // exitStatus traps System.exit: the negative button ends the process with status 0 rather
        // than only closing the dialog.
        assertEquals(Integer.valueOf(0), TestSupport.exitStatus(
                () -> {
                    dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                    TestSupport.settle();
                }));
    }

    @Test
    public void failedReadShowsRetryToast() throws Exception {
        TestSupport.signIn("u1");
        // Replaces the Firestore instance so that every document get fails as if offline.
        TestSupport.failReads();
        SplashActivity splash = launch();
        assertEquals("Error loading general settings. Please retry", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        // On a failed read the splash still finishes, leaving only the toast behind.
        assertTrue(splash.isFinishing());
    }
}
