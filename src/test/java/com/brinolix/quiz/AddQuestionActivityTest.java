/*
 * Robolectric tests for the question editor, signed in as u1 unless a test signs out. The tests
 * fill its six text fields, click save and answer dialogs, then check toasts, form state and the
 * "quiz" collection. New-question mode comes from the isNew extra. Edit mode comes from isNew
 * false plus questionId and loads an existing document before the form unlocks. Failing writes and
 * the Up arrow are tested by replacing the activity's firestore field and the system activity
 * client.
 */
package com.brinolix.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityClient;
import android.app.IActivityClientController;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.user.LoginActivity;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QuerySnapshot;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AddQuestionActivityTest {

    @Before
    public void setUp() throws Exception {
        // Every test starts from an empty store with user u1 signed in.
        TestSupport.freshStore();
        TestSupport.signIn("u1");
    }

    private static AddQuestionActivity start(Intent intent) {
        AddQuestionActivity a = Robolectric.buildActivity(AddQuestionActivity.class, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    private static void fill(AddQuestionActivity a, String... values) {
        // The values fill the fields in this order: title, four options, then the correct answer.
        EditText[] fields = {a.mQuestionTitle, a.mOption1, a.mOption2, a.mOption3, a.mOption4, a.mCorrectAns};
        for (int i = 0; i < fields.length; i++) {
            // Fields past the given values are cleared. So fill(a, "Q") sets the title and empties
            // the five other fields.
            fields[i].setText(i < values.length ? values[i] : "");
        }
    }

    private static void save(AddQuestionActivity a) {
        a.mSave.performClick();
        // Settling lets the validation toast or the async write land before the assertions.
        TestSupport.settle();
    }

    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        TestSupport.settle();
    }

    private static QuerySnapshot quiz() {
        // Reads the whole collection at once; getResult relies on the read being complete.
        return FirebaseFirestore.getInstance().collection("quiz").get().getResult();
    }

    private static DocumentSnapshot q1() {
        return FirebaseFirestore.getInstance().collection("quiz").document("q1").get().getResult();
    }

    private static AddQuestionActivity startEdit() {
        Map<String, Object> f = new HashMap<>();
        f.put("questionText", "Old");
        f.put("optionA", "a");
        f.put("optionB", "b");
        f.put("optionC", "c");
        f.put("optionD", "d");
        // correctAns is stored as an int here, and the form must show it as "4".
        f.put("correctAns", 4);
        f.put("isArchived", true);
        f.put("timestamp", new Date(0));
        TestSupport.put("quiz", "q1", f);
        Intent intent = new Intent().putExtra("isNew", false).putExtra("questionId", "q1");
        // Only create() runs at first, so the form can be checked before the load: the title and
        // save are still disabled.
        ActivityController<AddQuestionActivity> c = Robolectric.buildActivity(AddQuestionActivity.class, intent).create();
        assertFalse(c.get().mQuestionTitle.isEnabled());
        assertFalse(c.get().mSave.isEnabled());
        // The remaining lifecycle steps and a settle let the load fill and unlock the form.
        c.start().resume().visible();
        TestSupport.settle();
        return c.get();
    }

    @Test
    public void signedOutOpensSignIn() {
        // A null user signs out before the activity is built.
        TestSupport.signIn(null);
        AddQuestionActivity a = start(new Intent());
        // Without a user, the screen starts the login screen and finishes.
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void cancelCloses() {
        AddQuestionActivity a = start(new Intent());
        a.mCancel.performClick();
        TestSupport.settle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void upArrowReturnsToTheQuestionList() {
        AddQuestionActivity a = start(new Intent());
        // The host (the system's activity client) takes the Up navigation: record what it is asked.
        Intent[] up = {null};
        // The previous controller returned here is put back in the finally block, so later tests
        // get the real one. The proxy answers boolean methods with false and every other call with
        // null, recording only the Intent passed to navigateUpTo as its second argument.
        IActivityClientController host = ActivityClient.setActivityClientController((IActivityClientController) Proxy.newProxyInstance(
                getClass().getClassLoader(), new Class<?>[] {IActivityClientController.class}, (proxy, method, args) -> {
                    if (method.getName().equals("navigateUpTo")) {
                        up[0] = (Intent) args[1];
                    }
                    return method.getReturnType() == boolean.class ? Boolean.FALSE : null;
                }));
        try {
            shadowOf(a).clickMenuItem(android.R.id.home);
        } finally {
            ActivityClient.setActivityClientController(host);
        }
        // Up leads to the question list.
        assertEquals(ManageQuestionsActivity.class.getName(), up[0].getComponent().getClassName());
    }

    @Test
    public void saveChecksEachFieldInOrder() {
        AddQuestionActivity a = start(new Intent().putExtra("isNew", true));
        String[] toasts = {"Type question title.", "Type option 1 or A", "Type option 2 or B", "Type option 3 or C",
                "Type option 4 or D", "Type correct option as 1, 2, 3 or 4."};
        for (int i = 0; i < toasts.length; i++) {
            // Pass i fills only the first i values, so field i is the first empty one and its
            // toast is expected. For example, i = 2 fills the title and option 1 and leaves option
            // 2 empty; i = 5 leaves only the correct answer empty.
            fill(a, Arrays.copyOf(new String[] {"Q", "A", "B", "C", "D"}, i));
            save(a);
            assertEquals(toasts[i], ShadowToast.getTextOfLatestToast());
        }
        // A blank option counts as empty, even when later fields are valid.
        fill(a, "Q", "  ", "B", "C", "D", "2");
        save(a);
        assertEquals("Type option 1 or A", ShadowToast.getTextOfLatestToast());
        // Both an 11-digit number beyond int range and 5, outside 1..4, are refused with the
        // correct-answer toast.
        for (String wrong : new String[] {"99999999999", "5"}) {
            // Reset so the toast checked is the one this save raised, not one left from the last
            // pass.
            ShadowToast.reset();
            fill(a, "Q", "A", "B", "C", "D", wrong);
            save(a);
            assertEquals(toasts[5], ShadowToast.getTextOfLatestToast());
        }
        // No refused save reached the store.
        assertEquals(0, quiz().size());
    }

    @Test
    public void saveWritesQuestionThenOffersNext() {
        AddQuestionActivity a = start(new Intent().putExtra("isNew", true));
        assertEquals("Save", a.mSave.getText().toString());
        // Surrounding spaces are trimmed from stored text: " What? " becomes "What?" and "D "
        // becomes "D".
        fill(a, " What? ", "A", "B", "C", "D ", "3");
        a.mArchive.setChecked(true);
        save(a);
        DocumentSnapshot doc = quiz().getDocuments().get(0);
        // The new document gets a generated id of 20 characters.
        assertEquals(20, doc.getId().length());
        assertEquals("What?", doc.get("questionText"));
        assertEquals("A", doc.get("optionA"));
        assertEquals("D", doc.get("optionD"));
        // correctAns is stored as a number and read back as Long 3.
        assertEquals(3L, doc.get("correctAns"));
        assertEquals(true, doc.get("isArchived"));
        assertTrue(doc.get("timestamp") instanceof Date);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(a.getString(R.string.add_question_success_dialog),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The form is cleared and unlocked as soon as the question is saved, before the dialog is
        // answered.
        assertEquals("", a.mQuestionTitle.getText().toString());
        assertFalse(a.mArchive.isChecked());
        assertTrue(a.mSave.isEnabled());
        a.mQuestionTitle.setText("typed");
        // The positive answer clears text typed in the meantime and keeps the screen open. The
        // negative answer after the second save closes it.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", a.mQuestionTitle.getText().toString());
        assertFalse(a.isFinishing());

        fill(a, "Next", "A", "B", "C", "D", "1");
        save(a);
        assertEquals(2, quiz().size());
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }

    @Test
    public void failedSaveUnlocksTheForm() {
        AddQuestionActivity a = start(new Intent().putExtra("isNew", true));
        // This FirebaseFirestore subclass hands out documents whose set() returns a failed task,
        // so only the write fails.
        a.firestore = new FirebaseFirestore() {
            @Override
            public CollectionReference collection(String path) {
                FirebaseFirestore store = this;
                return new CollectionReference(store, path) {
                    @Override
                    public DocumentReference document(String id) {
                        return new DocumentReference(store, path + "/" + id) {
                            @Override
                            public Task<Void> set(Map<String, ?> data) {
                                return TestSupport.failed("PERMISSION_DENIED");
                            }
                        };
                    }
                };
            }
        };
        fill(a, "Q", "A", "B", "C", "D", "1");
        save(a);
        // The failure message follows "Error: ". The form is unlocked again with the typed text
        // kept.
        assertEquals("Error: PERMISSION_DENIED", ShadowToast.getTextOfLatestToast());
        assertTrue(a.mSave.isEnabled() && a.mQuestionTitle.isEnabled());
        assertEquals("Q", a.mQuestionTitle.getText().toString());
    }

    @Test
    public void editLoadsThenUpdates() {
        AddQuestionActivity a = startEdit();
        // In edit mode the button reads "Update", and the fields hold the loaded values, with 4
        // shown as text.
        assertEquals("Update", a.mSave.getText().toString());
        assertEquals("Old", a.mQuestionTitle.getText().toString());
        assertEquals("d", a.mOption4.getText().toString());
        assertEquals("4", a.mCorrectAns.getText().toString());
        assertTrue(a.mArchive.isChecked());
        assertTrue(a.mSave.isEnabled());
        // Edits go through the same checks as new questions.
        a.mQuestionTitle.setText("");
        save(a);
        assertEquals("Type question title.", ShadowToast.getTextOfLatestToast());
        a.mQuestionTitle.setText("New ");
        a.mCorrectAns.setText("99999999999");
        save(a);
        assertEquals("Type correct option as 1, 2, 3 or 4.", ShadowToast.getTextOfLatestToast());
        a.mCorrectAns.setText("2");
        a.mArchive.setChecked(false);
        save(a);
        assertEquals("Question updated successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
        // The update trims the title and leaves untouched fields such as optionA. It stores the
        // new answer and archive flag and replaces the epoch timestamp, with no second document
        // created.
        assertEquals("New", q1().get("questionText"));
        assertEquals("a", q1().get("optionA"));
        assertEquals(2L, q1().get("correctAns"));
        assertEquals(false, q1().get("isArchived"));
        assertNotEquals(new Date(0), q1().get("timestamp"));
        assertEquals(1, quiz().size());
    }

    @Test
    public void updateOfDeletedQuestionToastsError() {
        AddQuestionActivity a = startEdit();
        // The document is removed after the form has loaded it.
        FirebaseFirestore.getInstance().collection("quiz").document("q1").delete();
        save(a);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(a.isFinishing());
        // The update must fail rather than recreate q1, and the screen stays open.
        assertFalse(q1().exists());
    }
}
