/*
 * Tests the settings dialog, opened from the admin menu of MainActivity with u1 stored as an
 * admin. The default zone is switched to UTC in setUp and restored in tearDown, so the schedule
 * text and the stored start time compare the same on any machine. Each test reads or writes the
 * event/eventInfo document: fields are filled from it, references are added and removed, and save
 * writes it and restarts at the splash screen.
 */
package com.brinolix.utils;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import com.brinolix.MainActivity;
import com.brinolix.R;
import com.brinolix.SplashActivity;
import com.brinolix.TestSupport;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Arrays;
import java.util.Date;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingFragmentTest {
    /**
     * Captured when the test object is built, before setUp changes the zone, so tearDown puts back
     * the machine's own zone.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private SettingFragment settings;

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestSupport.freshStore();
        TestSupport.signIn("u1");
        // memberType admin makes MainActivity show the admin layout, where the Settings entry is
        // picked.
        TestSupport.put("members", "u1", Map.of("firstName", "Asha", "memberType", "admin", "completeProfile", true));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        TestSupport.settle();
        TestSupport.pickMenu(home.adminLayout, "Settings");
        settings = home.settingsFragment;
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * Looks the view up inside the fragment's own view, then settles so the store writes or
     * dialogs it triggers are in place.
     */
    private void click(int id) {
        settings.getView().findViewById(id).performClick();
        TestSupport.settle();
    }

    /** Presses a button (android.R.id.button1: positive, button2: negative) of the latest dialog. */
    private static void press(int button) {
        // Always acts on the newest dialog, so after the date picker's OK the next press reaches
        // the time picker that opens over it.
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        TestSupport.settle();
    }

    /**
     * Reads the document again on each call, so assertions see what the last action wrote.
     */
    private static DocumentSnapshot eventInfo() {
        return FirebaseFirestore.getInstance().collection("event").document("eventInfo").get().getResult();
    }

    @Test
    public void fieldsFillFromEventInfo() {
        assertTrue(settings.getDialog().isShowing());
        assertEquals("10", settings.mQuizQuestions.getText().toString());
        assertEquals("5", settings.mQuizSlideshow.getText().toString());
        assertTrue(settings.mQuizAvailable.isChecked() && settings.mShowCategory.isChecked());
        assertEquals("15/01/2027 - 01:30 PM", settings.mQuizSchedule.getText().toString());
    }

    @Test
    public void scheduleTapPicksDateThenTime() {
        click(R.id.settings_quiz_schedule_et);
        ((android.app.DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(2027, 2, 5);
        press(android.R.id.button1);
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(21, 5);
        press(android.R.id.button1);
        assertEquals("05/03/2027 - 09:05 PM", settings.mQuizSchedule.getText().toString());
        // The second pass accepts the date unchanged and only sets the time. Hour 12 must show as
        // 12:30 PM, not 00:30, so only the time suffix is checked.
        click(R.id.settings_quiz_schedule_et);
        press(android.R.id.button1);
        ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(12, 30);
        press(android.R.id.button1);
        assertTrue(settings.mQuizSchedule.getText().toString().endsWith(" - 12:30 PM"));
    }

    /**
     * Opens the add-reference dialog, types into its first EditText, and presses the given button:
     * button1 adds the text and button2 removes it.
     */
    private void reference(String text, int button) {
        click(R.id.settings_btn_add_reference);
        TestSupport.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class).setText(text);
        press(button);
    }

    @Test
    public void addAndRemoveReferencesRefusingBlank() {
        // Whitespace-only input is refused.
        reference("  ", android.R.id.button1);
        assertEquals("Can't process blank entry. Please retry.", ShadowToast.getTextOfLatestToast());
        reference("Neighbours", android.R.id.button1);
        assertEquals("Added", ShadowToast.getTextOfLatestToast());
        reference("Family", android.R.id.button2);
        assertEquals("Successfully removed", ShadowToast.getTextOfLatestToast());
        // The removed entry drops out of place and the new entry is appended at the end.
        assertEquals(Arrays.asList("Select Category", "Friends", "Colleague", "OTHER", "Neighbours"), eventInfo().get("references"));
    }

    @Test
    public void saveUpdatesEventInfoThenReloadsAtSplash() {
        settings.mQuizQuestions.setText("12");
        settings.mQuizAvailable.setChecked(false);
        assertNull(TestSupport.exitStatus(() -> click(R.id.settings_btn_save)));
        assertEquals("Setting saved", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(settings.getActivity()).getNextStartedActivity();
        // Save restarts at the splash screen, and the flags must be exactly new task plus clear
        // task.
        assertEquals(SplashActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags());
        DocumentSnapshot saved = eventInfo();
        // The typed text is stored as a number, read back as a Long.
        assertEquals(12L, saved.get("settingsNoOfQuestions"));
        assertEquals(false, saved.get("settingsQuizAvailable"));
        // startTime is compared with a fixed instant, which the UTC default set in setUp keeps
        // stable.
        assertEquals(new Date(1800019800000L), saved.getDate("startTime"));
        assertNotNull(saved.get("eventTitle"));
    }

    @Test
    public void emptyNumberFieldFailsTheSaveWithoutWriting() {
        // An empty minutes field fails number parsing. The exception message appears in the toast,
        // the progress bar is hidden again, and the stored time limit keeps its earlier value, so
        // nothing was written.
        settings.mQuizMinutes.setText("");
        click(R.id.settings_btn_save);
        assertEquals("Error: For input string: \"\"", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, settings.mProgressbar.getVisibility());
        assertEquals(10L, eventInfo().get("settingsQuizTimeLimit"));
    }
}
