/*
 * Drives MainActivity against a fresh Firestore file with member u1 signed in. The tests check the
 * greeting, the admin tiles, the event card and quiz gating on a complete profile. They also check
 * the tile and menu targets, Remote Config values with the update dialog, and the admin's event
 * edit and notifications. start() writes the member document, builds and settles the activity, and
 * keeps its controller so a test can stop and restart it. Remote Config caches are emptied after
 * each test, and newProcess() drops their in-memory copies so values fetched on one start show on
 * the next.
 */
package com.brinolix;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;
import com.brinolix.app.MyApp;
import com.brinolix.notification.NotificationActivity;
import com.brinolix.quiz.QuizActivity;
import com.brinolix.user.ProfileWizardActivity;
import com.google.firebase.FirebaseApp;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.RemoteConfigComponent;
import com.google.firebase.remoteconfig.internal.ConfigCacheClient;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() throws Exception {
        // Order matters: freshStore signs out, so signIn has to come after it.
        TestSupport.freshStore();
        TestSupport.signIn("u1");
    }

    @After
    public void tearDown() {
        // Both caches are emptied and the file property cleared so that Remote Config values from
        // one test do not reach the next.
        FirebaseRemoteConfig config = FirebaseApp.getInstance().components.get(RemoteConfigComponent.class).getDefault();
        config.fetchedConfigsCache.put(null);
        config.activatedConfigsCache.put(null);
        System.clearProperty("remoteconfig.file");
    }

    /** A new start of the app in a new process: Remote Config keeps in memory nothing of the last. */
    private static void newProcess() throws ReflectiveOperationException {
        FirebaseRemoteConfig config = FirebaseApp.getInstance().components.get(RemoteConfigComponent.class).getDefault();
        // Nulling the private container field drops only the in-memory copy, so the next read has
        // to load the values again.
        Field container = ConfigCacheClient.class.getDeclaredField("container");
        container.setAccessible(true);
        container.set(config.fetchedConfigsCache, null);
        container.set(config.activatedConfigsCache, null);
    }

    /**
     * Static so that a test can drive the same activity through pause, stop and restart after
     * start() has returned.
     */
    private static ActivityController<MainActivity> home;

    private static MainActivity start(String type, boolean complete) {
        // Map.of rejects null values, so every field must be given; these fields feed the greeting
        // and the quiz extras checked below.
        TestSupport.put("members", "u1", Map.of("firstName", "Asha", "lastName", "K", "surname", "Rao", "city", "Pune",
                "reference", "Friends", "contactNumber", "+1 4155550100", "memberType", type, "completeProfile", complete));
        home = Robolectric.buildActivity(MainActivity.class).setup();
        TestSupport.settle();
        return home.get();
    }

    private static String text(TextView v) {
        return v.getText().toString();
    }

    /**
     * Takes the oldest started intent not yet read and fails unless it targets the given screen.
     */
    private static Intent next(MainActivity a, Class<?> screen) {
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(screen.getName(), i.getComponent().getClassName());
        return i;
    }

    private static void yes() {
        // android.R.id.button1 is the dialog's positive button.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        TestSupport.settle();
    }

    /**
     * Returns the message of the first notification with this title whose timestamp is a Date, or
     * null; a notification stored without a Date timestamp does not match.
     */
    private static String notification(String title) {
        for (DocumentSnapshot d : FirebaseFirestore.getInstance().collection("notifications").get().getResult().getDocuments()) {
            if (title.equals(d.get("title")) && d.get("timestamp") instanceof Date) {
                return (String) d.get("message");
            }
        }
        return null;
    }

    @Test
    public void homeReadsMemberOnceThenShowsTilesAndEventCard() {
        TestSupport.put("members", "u1", Map.of("firstName", "Asha", "memberType", "admin", "completeProfile", true));
        List<String> reads = new ArrayList<>();
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class);
        // Swapping membersFirestore before create() records every collection lookup made through
        // it, so the member reads can be counted.
        c.get().membersFirestore = new FirebaseFirestore() {
            @Override
            public CollectionReference collection(String path) {
                reads.add(path);
                return super.collection(path);
            }
        };
        MyApp app = (MyApp) c.get().getApplication();
        // The event fields are set on the application before create(), so the event card is built
        // from them.
        app.eventStatus = true;
        app.eventTitle = "Music Night";
        app.eventArtist = "Ensemble";
        app.eventTimestamp = "15/01/2027";
        app.eventVenue = "Town Hall";
        MainActivity a = c.create().get();
        // Right after create() the quiz tile is still disabled; it is enabled only once the member
        // read has come back.
        assertFalse(a.quizLayout.isEnabled());
        // Runs single tasks until the looper is idle, capped at 50 so a task that keeps reposting
        // itself cannot loop forever.
        for (int i = 0; i < 50 && !shadowOf(a.getMainLooper()).isIdle(); i++) {
            shadowOf(a.getMainLooper()).runOneTask();
        }
        // Exactly one lookup means the member was read once for the whole start-up.
        assertEquals(1, reads.size());
        assertTrue(a.quizLayout.isEnabled());
        assertEquals("Welcome, Asha", text(a.userNameView));
        assertEquals(View.VISIBLE, a.adminLayout.getVisibility());
        assertEquals(View.VISIBLE, a.eventLayout.getVisibility());
        assertEquals("Music Night", text(a.eventTitleView));
        assertEquals("Artist: Ensemble", text(a.eventArtistView));
        assertEquals("Date: 15/01/2027", text(a.eventTimestampView));
        assertEquals("Venue: Town Hall", text(a.eventVenueView));
    }

    @Test
    public void sampleMemberStartsOnTheAdminHome() {
        // Without start(), u1 comes from the sample data file, where it is an admin named Asha.
        MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("Welcome, Asha", text(a.userNameView));
        assertEquals(View.VISIBLE, a.adminLayout.getVisibility());
        assertTrue(a.adminLayout.isEnabled());
    }

    @Test
    public void tilesOpenQuizProfileNotificationsAndDialer() {
        MainActivity a = start("member", true);
        assertEquals(View.GONE, a.adminLayout.getVisibility());
        a.quizLayout.performClick();
        Intent quiz = next(a, QuizActivity.class);
        // The quiz gets the first name, last name and surname joined by spaces: Asha, K and Rao
        // give "Asha K Rao".
        assertEquals("Asha K Rao", quiz.getStringExtra("myName"));
        assertEquals("Pune", quiz.getStringExtra("myCity"));
        assertEquals("Friends", quiz.getStringExtra("myReference"));
        a.myProfileLayout.performClick();
        Intent profile = next(a, ProfileWizardActivity.class);
        assertEquals("u1", profile.getStringExtra("profileId"));
        assertTrue(profile.getBooleanExtra("isNRIProfile", false));
        a.notificationsLayout.performClick();
        next(a, NotificationActivity.class);
        a.contactView.performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call.
        assertEquals("tel:9000000001", dial.getDataString());
        a.contactView2.performClick();
        assertEquals("tel:9000000002", shadowOf(a).getNextStartedActivity().getDataString());
    }

    @Test
    public void incompleteProfileOpensWizardAndBlocksQuizUntilCompleted() {
        MainActivity a = start("member", false);
        assertEquals("Please complete your profile first", ShadowToast.getTextOfLatestToast());
        // The wizard opened for an incomplete profile gets no profileId extra.
        assertFalse(next(a, ProfileWizardActivity.class).hasExtra("profileId"));
        // Without a complete profile the greeting shows no name.
        assertEquals("Welcome", text(a.userNameView));
        a.quizLayout.performClick();
        assertEquals("Please complete your profile.", ShadowToast.getTextOfLatestToast());
        // While the profile is incomplete, the quiz click only shows a toast and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        FirebaseFirestore.getInstance().collection("members").document("u1").update("completeProfile", true);
        // Going through stop and restart makes the activity read the member again, which now has
        // completeProfile set, and that unlocks the quiz.
        home.pause().stop().restart().start().resume();
        TestSupport.settle();
        assertEquals("Welcome, Asha", text(a.userNameView));
        a.quizLayout.performClick();
        next(a, QuizActivity.class);
    }

    @Test
    public void aboutMenuOpensAboutTermsAndContact() {
        MainActivity a = start("member", true);
        TestSupport.pickMenu(a.aboutLayout, "About Us");
        // About Us passes the about_text_1 resource on as the text1 extra.
        assertEquals(a.getString(R.string.about_text_1), next(a, AboutActivity.class).getStringExtra("text1"));
        TestSupport.pickMenu(a.aboutLayout, "Terms of Service");
        assertEquals("https://www.harmonia.example/p/terms-of-services.html", shadowOf(a).getNextStartedActivity().getDataString());
        TestSupport.pickMenu(a.aboutLayout, "Contact Us");
        // Confirming while the chat app's package is missing opens its store page.
        yes();
        assertEquals("market://details?id=com.whatsapp", shadowOf(a).getNextStartedActivity().getDataString());
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        TestSupport.pickMenu(a.aboutLayout, "Contact Us");
        // Once the package is installed, Contact Us opens the chat directly without asking.
        assertEquals("919000000001@s.whatsapp.net", shadowOf(a).getNextStartedActivity().getStringExtra("jid"));
    }

    @Test
    public void remoteValuesFetchedOnOneStartShowOnTheNext() throws Exception {
        // The temp file serves as the Remote Config fetch source through the remoteconfig.file
        // property, which tearDown clears.
        File file = File.createTempFile("remoteconfig", ".json");
        file.deleteOnExit();
        Files.writeString(file.toPath(), "{\"quiz_title_homepage\": \"Harmonia Quiz\", \"latest_version\": \"14\"}");
        System.setProperty("remoteconfig.file", file.getPath());
        MainActivity a = start("member", true);
        // The first start only fetches, so it shows the default title "Quiz" and no update dialog.
        assertEquals("Quiz", text(a.quizTitleView));
        assertNull(a.updateDialog);
        // Rewritten for the next fetch: the values of the first file show on the second start, and
        // these on the third.
        Files.writeString(file.toPath(), "{\"latest_version\": \"14\", \"force_update_version\": \"14\", \"update_title\": \"\"}");
        newProcess();
        a = start("member", true);
        assertEquals("Harmonia Quiz", text(a.quizTitleView));
        // latest_version "14" from the first fetch brings up the update dialog, and with no
        // force_update_version the later button stays visible.
        assertTrue(a.updateDialog.isShowing());
        assertEquals(View.VISIBLE, a.updateDialog.findViewById(R.id.tvUpdateLater).getVisibility());
        newProcess();
        a = start("member", true);
        // quiz_title_homepage is absent from the second file, so on the third start the default
        // "Quiz" returns.
        assertEquals("Quiz", text(a.quizTitleView));
        // force_update_version "14" hides the later button, and the empty update_title falls back
        // to the app_update_title resource.
        assertEquals(View.GONE, a.updateDialog.findViewById(R.id.tvUpdateLater).getVisibility());
        assertEquals(a.getString(R.string.app_update_title), text(a.updateDialog.findViewById(R.id.tvTitle)));
    }

    @Test
    public void adminEditsEventThenSendsNotifications() {
        MainActivity a = start("admin", true);
        // Edit Event fills the form from the event document in the sample data.
        TestSupport.pickMenu(a.adminLayout, "Edit Event");
        assertEquals("Harmonia Music Night", text(a.eventTitleInput));
        assertTrue(a.hideEventCheckBox.isChecked());
        a.eventTitleInput.setText("Jazz Evening");
        a.hideEventCheckBox.setChecked(false);
        a.saveButton.performClick();
        TestSupport.settle();
        assertEquals("Saved successfully.", ShadowToast.getTextOfLatestToast());
        DocumentSnapshot event = FirebaseFirestore.getInstance().collection("event").document("eventInfo").get().getResult();
        assertEquals("Jazz Evening", event.get("eventTitle"));
        assertEquals(false, event.get("eventStatus"));
        // Fields the form did not change, such as settingsNoOfQuestions, are written back
        // unchanged, and Firestore returns the number as a Long.
        assertEquals(10L, event.get("settingsNoOfQuestions"));
        // Confirming the follow-up dialog writes a notification built from the new title and the
        // event's date and time.
        yes();
        assertEquals("Jazz Evening - Date / Time: 15/01/2027 - 07:00 PM", notification("New event @ Harmonia"));
        TestSupport.pickMenu(a.adminLayout, "Send Notification");
        // Send Notification reuses the same form, cleared: the title field becomes the
        // notification title and the artist field its message.
        assertEquals("", text(a.eventTitleInput));
        a.eventTitleInput.setText("Gates open");
        a.eventArtistInput.setText("Doors open at 6 PM.");
        a.saveButton.performClick();
        TestSupport.settle();
        assertEquals("Notification sent.", ShadowToast.getTextOfLatestToast());
        assertEquals("Doors open at 6 PM.", notification("Gates open"));
    }
}
