/*
 * Robolectric tests for the question list. questions() seeds the "quiz" collection and start()
 * signs in and launches the screen. The tests then read the adapter's ids, rows, progress and
 * empty views while dragging, scrolling and answering archive and delete dialogs. Active questions
 * come before archived ones, ten to a page, and a drag that reaches the end loads the next page;
 * isEmpty marks that a short page ended the list. The static screen controller lets a test pause
 * and resume the same activity after changing the store.
 */
package com.brinolix.quiz;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.user.LoginActivity;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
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
public class ManageQuestionsActivityTest {
    /**
     * One creation time is shared by all seeded questions, so the expected "Created on:" text can
     * be computed from it.
     */
    private static final Date CREATED = new Date(1700000000000L);

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStore();
    }

    private static void questions(int count) {
        for (int i = 0; i < count; i++) {
            Map<String, Object> f = new HashMap<>();
            f.put("questionText", "Question " + i);
            // Ids are zero-padded (q00, q01, …) and every third one, i % 3 == 0, is archived. Of
            // 12, that makes q00, q03, q06 and q09 archived.
            f.put("isArchived", i % 3 == 0);
            f.put("timestamp", CREATED);
            TestSupport.put("quiz", String.format("q%02d", i), f);
        }
    }

    /**
     * Kept so a test can run later lifecycle steps on the screen it started.
     */
    private static ActivityController<ManageQuestionsActivity> screen;

    private static ManageQuestionsActivity start() {
        // Sign-in happens here, so the signed-out test builds the activity itself.
        TestSupport.signIn("u1");
        screen = Robolectric.buildActivity(ManageQuestionsActivity.class).setup();
        TestSupport.settle();
        return screen.get();
    }

    private static View row(ManageQuestionsActivity a, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // callers scroll there first.
        return a.questionList.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void scrollTo(ManageQuestionsActivity a, int position) {
        a.questionList.scrollToPosition(position);
        TestSupport.settle();
    }

    private static List<String> shownIds(ManageQuestionsActivity a) {
        List<String> ids = new ArrayList<>();
        for (QuizModel q : a.adapter.questions) {
            ids.add(q.getQuestionId());
        }
        return ids;
    }

    private static void drag(RecyclerView list, int distance) {
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
        // Moves up in 50 px steps from y 300 to 300 - distance, each 20 ms after the last. For
        // distance 50 that is moves at 300 and 250.
        for (int y = 300; y >= 300 - distance; y -= 50) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t += 20, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The gesture ends with CANCEL, not UP, so RecyclerView starts no fling and the list moves
        // only as far as it was dragged.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_CANCEL, 100, 300 - distance, 0));
        TestSupport.settle();
    }

    private static AlertDialog answer(int button) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        TestSupport.settle();
        return dialog;
    }

    private static DocumentSnapshot doc(String id) {
        return FirebaseFirestore.getInstance().collection("quiz").document(id).get().getResult();
    }

    @Test
    public void signedOutToastsAndOpensSignIn() {
        ManageQuestionsActivity a = Robolectric.buildActivity(ManageQuestionsActivity.class).setup().get();
        assertEquals("Unable to get user info.", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void showsFirstPageOrderedByArchived() {
        questions(12);
        ManageQuestionsActivity a = start();
        // The eight active questions come first in id order, then the archived q00 and q03 fill
        // the page of ten.
        assertEquals(List.of("q01", "q02", "q04", "q05", "q07", "q08", "q10", "q11", "q00", "q03"), shownIds(a));
        assertEquals(View.GONE, a.progressBar.getVisibility());
        assertEquals(View.GONE, a.emptyView.getVisibility());
        View active = row(a, 0);
        assertEquals("Question 1", ((TextView) active.findViewById(R.id.item_question_title)).getText().toString());
        // The expected text uses the default locale and zone, so the assertion does not depend on
        // the machine's zone.
        assertEquals("Created on:" + new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault()).format(CREATED),
                ((TextView) active.findViewById(R.id.item_question_timestamp)).getText().toString());
        assertEquals(View.VISIBLE, active.findViewById(R.id.item_question_tv_active).getVisibility());
        // Position 8, the archived q00, is scrolled into view before its row is read.
        scrollTo(a, 8);
        assertEquals(View.GONE, row(a, 8).findViewById(R.id.item_question_tv_active).getVisibility());
    }

    @Test
    public void noQuestionsShowsEmptyView() {
        ManageQuestionsActivity a = start();
        assertEquals(View.VISIBLE, a.emptyView.getVisibility());
        assertEquals(View.INVISIBLE, a.questionList.getVisibility());
        assertEquals(View.GONE, a.progressBar.getVisibility());
    }

    @Test
    public void draggingToEndLoadsNextPageUntilShortPage() {
        questions(25);
        ManageQuestionsActivity a = start();
        // Scrolling by code to the last row leaves ten items, so no page loads here.
        scrollTo(a, 9);
        assertEquals(10, a.adapter.getItemCount());
        scrollTo(a, 0);
        // A short drag from the top does not reach the end, so nothing loads.
        drag(a.questionList, 50);
        assertEquals(10, a.adapter.getItemCount());
        drag(a.questionList, 4000);
        assertEquals(20, a.adapter.getItemCount());
        assertFalse(a.isEmpty);
        drag(a.questionList, 4000);
        List<String> ids = shownIds(a);
        assertEquals(25, ids.size());
        // Of 25 questions, nine are archived (q00 to q24 in steps of 3) and sixteen are active. So
        // positions 14 and 15 hold the last active ones, q22 and q23, followed by all nine
        // archived.
        assertEquals(List.of("q22", "q23", "q00", "q03", "q06", "q09", "q12", "q15", "q18", "q21", "q24"),
                ids.subList(14, 25));
        // No id appears twice across the three pages.
        assertEquals(25, new HashSet<>(ids).size());
        // The third page held five, fewer than ten, so the list is marked as complete.
        assertTrue(a.isEmpty);

        // Changing a stored question while the screen listens resets the list to its first page.
        FirebaseFirestore.getInstance().collection("quiz").document("q01").update("isArchived", true);
        TestSupport.settle();
        assertEquals(10, a.adapter.getItemCount());
        drag(a.questionList, 4000);
        drag(a.questionList, 4000);
        assertEquals(25, a.adapter.getItemCount());
    }

    @Test
    public void archiveAsksThenArchives() {
        questions(3);
        ManageQuestionsActivity a = start();
        row(a, 0).findViewById(R.id.item_question_archive).performClick();
        // answer returns the dialog, so its message can still be checked after the negative button
        // closes it.
        AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(a.getString(R.string.add_question_archive_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertEquals(false, doc("q01").get("isArchived"));
        row(a, 0).findViewById(R.id.item_question_archive).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(true, doc("q01").get("isArchived"));
        assertEquals("Archived successfully.", ShadowToast.getTextOfLatestToast());
        // Archiving moves q01 below the active q02 and after q00 among the archived ones.
        assertEquals(List.of("q02", "q00", "q01"), shownIds(a));

        row(a, 0).findViewById(R.id.item_question_archive).performClick();
        // q02 is deleted while its dialog is open, so archiving it ends in an error toast and does
        // not recreate it.
        FirebaseFirestore.getInstance().collection("quiz").document("q02").delete();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Error: "));
        assertFalse(doc("q02").exists());
    }

    @Test
    public void deleteAsksThenDeletes() {
        questions(3);
        ManageQuestionsActivity a = start();
        row(a, 0).findViewById(R.id.item_question_delete).performClick();
        AlertDialog dialog = answer(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(a.getString(R.string.add_question_delete_confirmation),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(doc("q01").exists());
        row(a, 0).findViewById(R.id.item_question_delete).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertFalse(doc("q01").exists());
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());
        // The deleted q01 is gone from the list; q02 and the archived q00 remain.
        assertEquals(List.of("q02", "q00"), shownIds(a));
    }

    @Test
    public void rowOpensEditAndMenuOpensAdd() {
        questions(2);
        ManageQuestionsActivity a = start();
        row(a, 0).performClick();
        Intent edit = shadowOf(a).getNextStartedActivity();
        assertEquals(AddQuestionActivity.class.getName(), edit.getComponent().getClassName());
        // Edit passes isNew false and the row's id; add passes isNew true and no id.
        assertFalse(edit.getBooleanExtra("isNew", true));
        assertEquals("q01", edit.getStringExtra("questionId"));
        a.toolbar.getMenu().performIdentifierAction(R.id.menu_questions_add, 0);
        Intent add = shadowOf(a).getNextStartedActivity();
        assertEquals(AddQuestionActivity.class.getName(), add.getComponent().getClassName());
        assertTrue(add.getBooleanExtra("isNew", false));
        assertNull(add.getStringExtra("questionId"));

        // The screen is stopped while the store changes, then brought back.
        screen.pause().stop();
        FirebaseFirestore.getInstance().collection("quiz").document("q01").update("questionText", "Edited");
        TestSupport.put("quiz", "q09", Map.of("questionText", "Added", "isArchived", false));
        screen.restart().start().resume();
        TestSupport.settle();
        // On return, the list shows the edited text and the new active q09, which has no
        // timestamp, ahead of the archived q00.
        assertEquals(List.of("q01", "q09", "q00"), shownIds(a));
        assertEquals("Edited", ((TextView) row(a, 0).findViewById(R.id.item_question_title)).getText().toString());
    }
}
