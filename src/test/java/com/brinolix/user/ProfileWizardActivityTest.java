/*
 * Robolectric tests drive the profile wizard for signed-in member u1, whose stored document starts
 * with only a contact number and an incomplete-profile flag. Each test opens the wizard through
 * open(), which passes the isNRIProfile extra and settles before returning. openPageTwo fills
 * every page-one field so a test can start on page two. The tests cover four areas: prefill from
 * the stored member, the validation toasts shown in a fixed order on Next, the confirmation dialog
 * that saves the profile and closes, and the pick, crop and upload path for the photo.
 */
package com.brinolix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.messaging.FirebaseMessaging;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import javax.imageio.ImageIO;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ProfileWizardActivityTest {

    /**
     * Tests set references and the show-category and show-seat flags on this application object
     * before open(), so the wizard is created with those values.
     */
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        // The order matters: the store is reset, u1 is signed in, and then u1's document is
        // written. Tests that need a different document put their own over this one.
        TestSupport.freshStore();
        TestSupport.signIn("u1");
        app = (MyApp) RuntimeEnvironment.getApplication();
        TestSupport.put("members", "u1", fields("contactNumber", "+919876543210", "completeProfile", false));
    }

    @After
    public void tearDown() {
        // Releases Glide between tests, because the wizard loads photos through it.
        Glide.tearDown();
        // Clears the directory chosen by selectedImageIsCroppedAndUploaded so it does not carry
        // over into later tests.
        System.clearProperty("storage.dir");
    }

    /**
     * Builds a map from alternating keys and values, for example fields("a", 1, "b", null) gives
     * {a=1, b=null}. An odd argument count throws at keysAndValues[i + 1], and a key that is not a
     * String throws ClassCastException. Null values are kept, which the expected-document map in
     * the submit test relies on.
     */
    private static Map<String, Object> fields(Object... keysAndValues) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    private ProfileWizardActivity open(boolean nri) {
        // The boolean is sent as the isNRIProfile extra; true switches the state input from the
        // spinner to a free-text field.
        Intent intent = new Intent(app, ProfileWizardActivity.class).putExtra("isNRIProfile", nri);
        ProfileWizardActivity wizard = Robolectric.buildActivity(ProfileWizardActivity.class, intent).setup().get();
        TestSupport.settle();
        return wizard;
    }

    private static void next(ProfileWizardActivity wizard, String toast) {
        wizard.nextButton.performClick();
        // Only the latest toast is read, so each expected message must differ from the one before
        // it. Otherwise a click that shows no toast would still pass.
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Gets past page one. The photo URL is set directly instead of being uploaded, and the
     * reference list has one real entry at index 1. Gender index 2 is the entry saved as Female in
     * the submit test. The final click is not checked here; the calling tests assert what page two
     * shows.
     */
    private ProfileWizardActivity openPageTwo(boolean nri) {
        app.references = Arrays.asList("Select Category", "Family");
        ProfileWizardActivity wizard = open(nri);
        wizard.imageUrl = "file:///photo.jpg";
        wizard.categorySpinner.setSelection(1);
        wizard.surnameField.setText("Patil");
        wizard.firstNameField.setText("Asha");
        wizard.lastNameField.setText("Ravi");
        wizard.genderSpinner.setSelection(2);
        wizard.nextButton.performClick();
        return wizard;
    }

    @Test
    public void incompleteProfileShowsContactAndLoadsReferences() {
        ProfileWizardActivity wizard = open(false);
        // The contact number comes from the document written in setUp, not from any input.
        assertEquals("+919876543210", wizard.contactNumberView.getText().toString());
        assertEquals("Family", wizard.categorySpinner.getAdapter().getItem(1));
        // setUp never sets references, so this checks that the list was loaded into the
        // application and also fed to the spinner.
        assertEquals("Family", app.references.get(1));
        // With both show flags at their defaults, the seat row and the category spinner stay
        // hidden.
        assertEquals(View.GONE, wizard.seatLayout.getVisibility());
        assertEquals(View.GONE, wizard.categorySpinner.getVisibility());
    }

    @Test
    public void completeProfileFillsEveryField() {
        app.references = Arrays.asList("Select Category", "Family", "Friends");
        app.showSeatLayoutInProfileWizard = true;
        Map<String, Object> member = fields("completeProfile", true, "image", "file:///photo.jpg",
                "surname", "Patil", "firstName", "Asha", "lastName", "Ravi", "reference", "Friends",
                "birthDate", "25/12/1990", "anniversary", "01/05/2015", "gender", "Female", "seatAlphabet", "B",
                "seatNumber", "12", "contactNumber", "+919876543210", "isWhatsApp", true, "city", "Pune",
                "state", "Maharashtra");
        // Replaces setUp's document with a complete profile, so every field is filled from it.
        TestSupport.put("members", "u1", member);
        ProfileWizardActivity w = open(false);
        // views and keys are parallel arrays: views[i] must display member.get(keys[i]). Adding a
        // field means adding to both at the same position.
        View[] views = {w.surnameField, w.firstNameField, w.lastNameField, w.categorySpinner, w.birthdateField,
                w.anniversaryField, w.genderSpinner, w.seatAlphabetSpinner, w.seatNumberField, w.contactNumberView,
                w.cityField, w.stateSpinner};
        String[] keys = {"surname", "firstName", "lastName", "reference", "birthDate", "anniversary", "gender",
                "seatAlphabet", "seatNumber", "contactNumber", "city", "state"};
        for (int i = 0; i < keys.length; i++) {
            // Spinners are compared by their selected item and text views by their text, both
            // through toString.
            Object shown = views[i] instanceof Spinner ? ((Spinner) views[i]).getSelectedItem() : ((TextView) views[i]).getText();
            assertEquals(keys[i], member.get(keys[i]), shown.toString());
        }
        assertEquals("file:///photo.jpg", w.imageUrl);
        assertTrue(w.whatsAppCheckBox.isChecked());
        assertEquals(View.VISIBLE, w.seatLayout.getVisibility());
    }

    @Test
    public void completeProfileLoadedBeforeReferencesSelectsCategory() {
        // The application's reference list is not preset here, so it has to arrive from the store.
        // The stored reference Friends must still end up selected on the spinner.
        TestSupport.put("members", "u1", fields("completeProfile", true, "reference", "Friends"));
        assertEquals("Friends", open(false).categorySpinner.getSelectedItem());
    }

    @Test
    public void pageOneChecksInOrderThenNextAndBack() {
        // The blank entry at index 0 is the unselected state, so Next rejects it until index 1 is
        // chosen.
        app.references = Arrays.asList("", "Family");
        // Turns on the category spinner, which adds the reference check to page one's sequence.
        app.showCategoryInProfileWizard = true;
        ProfileWizardActivity wizard = open(false);
        assertEquals(View.VISIBLE, wizard.categorySpinner.getVisibility());
        // Each Next stops at the first missing field. Filling one field at a time walks the order
        // photo, reference, surname, first name, father or husband name, then gender.
        next(wizard, "Upload your photograph");
        wizard.imageUrl = "file:///photo.jpg";
        next(wizard, "Enter reference or type OTHER");
        wizard.categorySpinner.setSelection(1);
        next(wizard, "Type your surname");
        wizard.surnameField.setText("Patil");
        next(wizard, "Type your name");
        wizard.firstNameField.setText("Asha");
        next(wizard, "Type your father / husband's name");
        wizard.lastNameField.setText("Ravi");
        next(wizard, "Select gender from list");
        wizard.genderSpinner.setSelection(2);
        // With every page-one field set, Next shows page two and relabels the button Submit. Back
        // reverses both changes.
        wizard.nextButton.performClick();
        assertEquals(View.VISIBLE, wizard.wizardPage2.getVisibility());
        assertEquals("Submit", wizard.nextButton.getText().toString());
        wizard.backButton.performClick();
        assertEquals(View.VISIBLE, wizard.wizardPage1.getVisibility());
        assertEquals("Next", wizard.nextButton.getText().toString());
    }

    @Test
    public void pageTwoChecksInOrderAndDatesGetSlashes() {
        ProfileWizardActivity wizard = openPageTwo(false);
        // Characters are appended one at a time so the date formatting runs per keystroke. Typing
        // 2512199 shows a slash after the second and fourth digits.
        for (char c : "2512199".toCharArray()) {
            wizard.birthdateField.append(String.valueOf(c));
        }
        assertEquals("25/12/199", wizard.birthdateField.getText().toString());
        // Seven digits are not a complete date, so the birth date is rejected.
        next(wizard, "Enter valid birth date");
        // The eighth digit completes the date, and the check moves on to the city.
        wizard.birthdateField.append("0");
        next(wizard, "Type your residence city");
        wizard.cityField.setText("Pune");
        // In the non-NRI layout the state is chosen from a spinner, hence the Select / Type
        // wording.
        next(wizard, "Select / Type your residence state");
    }

    @Test
    public void submitFromOutsideIndiaSavesProfileAndCloses() {
        // Subscribes to a topic before submitting so that the topic set can be inspected once the
        // save has finished.
        FirebaseMessaging.getInstance().subscribeToTopic("pending");
        ProfileWizardActivity wizard = openPageTwo(true);
        // Opening with the NRI flag hides the state spinner and uses stateField instead, with its
        // own toast wording.
        assertEquals(View.GONE, wizard.stateSpinner.getVisibility());
        wizard.birthdateField.setText("25/12/1990");
        wizard.cityField.setText("Toronto");
        next(wizard, "Type your residence state / province");
        wizard.stateField.setText("Ontario");
        wizard.nextButton.performClick();
        // Submit does not save straight away; it shows a confirmation dialog, and only its
        // positive button writes the document.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("IMPORTANT", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestSupport.settle();
        DocumentSnapshot doc = FirebaseFirestore.getInstance().collection("members").document("u1").get().getResult();
        // birthdayDDMM keeps the day and month, so 25/12/1990 gives 25/12. The blank anniversary
        // gives an empty string in both anniversary fields. The seat fields are null because the
        // seat row is hidden. isWhatsApp is false because the box was never checked, and the
        // contact number is carried over from the stored document.
        Map<String, Object> saved = fields("reference", "Family", "surname", "Patil", "firstName", "Asha",
                "lastName", "Ravi", "image", "file:///photo.jpg", "gender", "Female", "city", "Toronto",
                "state", "Ontario", "completeProfile", true, "isWhatsApp", false, "birthDate", "25/12/1990",
                "birthdayDDMM", "25/12", "anniversary", "", "anniversaryDDMM", "", "seatAlphabet", null,
                "seatNumber", null, "contactNumber", "+919876543210");
        // doc.get returns null for a missing key, so a null expectation passes whether the field
        // was stored as null or left out.
        saved.forEach((key, value) -> assertEquals(key, value, doc.get(key)));
        assertEquals("Profile updated successfully.", ShadowToast.getTextOfLatestToast());
        assertFalse(FirebaseMessaging.getInstance().c.topics.contains("pending"));
        assertTrue(wizard.isFinishing());
    }

    @Test
    public void selectedImageIsCroppedAndUploaded() throws Exception {
        // storage.dir points uploads at a fresh temp directory; the test later expects the photo
        // at photographs/u1.jpg beneath it.
        File dir = Files.createTempDirectory("storage").toFile();
        System.setProperty("storage.dir", dir.getPath());
        File picture = new File(dir, "picked.jpg");
        // Writes a real 600 by 600 JPEG so the cropper has a decodable image to work on.
        ImageIO.write(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB), "jpg", picture);
        ProfileWizardActivity wizard = open(false);
        wizard.selectImageButton.performClick();
        // Clicking the button starts a picker for a result, which the test answers with the JPEG's
        // file URI.
        ShadowActivity.IntentForResult chooser = shadowOf(wizard).getNextStartedActivityForResult();
        shadowOf(wizard).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        // Receiving the picked image makes the wizard start the crop activity, whose request code
        // is checked next.
        ShadowActivity.IntentForResult crop = shadowOf(wizard).getNextStartedActivityForResult();
        assertEquals(203, crop.requestCode);
        // Runs the real cropper on the wizard's intent and hands its result code and intent back
        // to the wizard.
        Activity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        shadowOf(wizard).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        // The upload finishes over several rounds, so the test settles until imageUrl is set. The
        // 20-round limit turns a stalled upload into a failed assertion instead of an endless
        // loop.
        for (int i = 0; i < 20 && wizard.imageUrl == null; i++) {
            TestSupport.settle();
        }
        File stored = new File(dir, "photographs/u1.jpg");
        assertTrue(stored.length() > 0);
        assertEquals(Uri.fromFile(stored).toString(), wizard.imageUrl);
        assertEquals("Photo uploaded.", ShadowToast.getTextOfLatestToast());
        assertTrue(wizard.nextButton.isEnabled());
    }

    @Test
    public void unreadableCropIsReportedAndImageCanBePickedAgain() {
        ProfileWizardActivity wizard = open(false);
        // Feeds the crop result directly, pointing at a file that does not exist, so the image
        // cannot be read.
        Intent crop = new Intent().putExtra("CROP_IMAGE_EXTRA_RESULT", new CropImage.ActivityResult(Uri.parse("file:///missing/crop.jpg"), null));
        wizard.onActivityResult(203, Activity.RESULT_OK, crop);
        // After the failure the UI is back at its start state: Next is enabled, progress is
        // hidden, and the button shows the upload label again so a new image can be picked.
        assertTrue(wizard.nextButton.isEnabled());
        assertEquals(View.GONE, wizard.uploadProgress.getVisibility());
        assertEquals(wizard.getString(R.string.profile_upload_image), wizard.selectImageButton.getText().toString());
    }
}
