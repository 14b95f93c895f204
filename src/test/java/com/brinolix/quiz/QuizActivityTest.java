/*
 * Drives QuizActivity under Robolectric against a freshly seeded test store and user "u1",
 * checking the countdown, ad slideshow, question flow, timer and the score document it writes.
 * Setup stores three questions, one of them archived, and two ads whose image URLs point at
 * solid-colour PNG files, then sets the app's quiz settings. Tests open the activity with name,
 * city and reference extras and move time forward with idle, which runs the main looper and then
 * settles pending store tasks. The start and answer helpers step through the countdown and one
 * question each, waiting until the screen changes. Glide is torn down after every test.
 */
package com.brinolix.quiz;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class QuizActivityTest {

    /**
     * Solid banner colours; color() reads pixel (0,0) of the shown bitmap, so a test can tell
     * which ad the slideshow is on.
     */
    private static final int RED = 0xffff0000;
    private static final int BLUE = 0xff0000ff;
    private MyApp app;

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStore();
        TestSupport.signIn("u1");
        // q3 is archived, so only q1 and q2 are served, which the "1/2" counter later shows.
        // correctAns is the option number: 2 for Q1 appears in the summary as "Q1-B", and 3 for Q2
        // as "Q2-C".
        TestSupport.put("quiz", "q1", question("Q1", 2, false));
        TestSupport.put("quiz", "q2", question("Q2", 3, false));
        TestSupport.put("quiz", "q3", question("Q3", 1, true));
        TestSupport.put("advertisements", "a1", Map.of("imgUrl", png(RED)));
        TestSupport.put("advertisements", "a2", Map.of("imgUrl", png(BLUE)));
        app = (MyApp) RuntimeEnvironment.getApplication();
        app.settingsQuizAvailable = true;
        app.settingsSlideshowEnable = true;
        // A slideshow value of 2 matches the two seconds idled between the RED and BLUE checks. A
        // time limit of 1 shows up as the timer's starting "1 min, 0 sec".
        app.settingsQuizSlideshow = 2;
        app.settingsQuizTimeLimit = 1;
        // The start time is a minute in the past, so the countdown ends almost at once and start()
        // finds START after three seconds.
        app.startTime = new Date(System.currentTimeMillis() - 60_000);
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static String png(int color) throws Exception {
        // Writes an 8x8 bitmap of one colour as a PNG temp file and returns its file URI, which
        // Glide can load like a remote image URL.
        File file = File.createTempFile("banner", ".png");
        file.deleteOnExit();
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    private static Map<String, Object> question(String text, long correct, boolean archived) {
        Map<String, Object> q = new HashMap<>();
        q.put("questionText", text);
        q.put("optionA", text + "-A");
        q.put("optionB", text + "-B");
        q.put("optionC", text + "-C");
        q.put("optionD", text + "-D");
        q.put("correctAns", correct);
        q.put("isArchived", archived);
        return q;
    }

    /**
     * setup() takes the activity through resume, and the settle lets the store reads it began
     * finish. The extras come back as scoreName, scoreCity and reference in the saved score.
     */
    private static QuizActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), QuizActivity.class)
                .putExtra("myName", "Asha").putExtra("myCity", "Pune").putExtra("myReference", "Friends");
        QuizActivity a = Robolectric.buildActivity(QuizActivity.class, intent).setup().get();
        TestSupport.settle();
        return a;
    }

    private static void idle(long seconds) {
        // idleFor moves the looper clock forward, so delayed timers and countdown ticks posted for
        // that span run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
        TestSupport.settle();
    }

    private static int color(ImageView view) {
        // Gives 0 when nothing is shown, so 0 means "no image". Any other drawable type would fail
        // the cast.
        return view.getDrawable() == null ? 0 : ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(0, 0);
    }

    /** Waits for START (start time already past), starts and waits for the first question. */
    private static void start(QuizActivity a) {
        idle(3);
        assertEquals("START", a.countdownStartButton.getText().toString());
        a.countdownStartButton.performClick();
        // Questions load asynchronously, so the click is followed by a wait until question text
        // appears.
        TestSupport.settleUntil(() -> a.questionText.length() > 0);
    }

    private static void answer(QuizActivity a, View card) {
        // Recording the shown question lets the wait end on either outcome: a new question or,
        // after the last one, the summary.
        String shown = a.questionText.getText().toString();
        card.performClick();
        a.nextButton.performClick();
        TestSupport.settleUntil(() -> a.summaryLayout.getVisibility() == View.VISIBLE
                || !a.questionText.getText().toString().equals(shown));
    }

    private static DocumentSnapshot score(String uid) {
        // Settling before the read lets a pending score write land first. Settling after it
        // completes the read before getResult.
        TestSupport.settle();
        Task<DocumentSnapshot> task = FirebaseFirestore.getInstance().collection("score").document(uid).get();
        TestSupport.settle();
        return task.getResult();
    }

    @Test
    public void wholeRunFromCountdownToSavedScore() {
        // The start time is 50 seconds ahead, so the countdown is visible with zero hours and zero
        // minutes.
        app.startTime = new Date(System.currentTimeMillis() + 50_000);
        QuizActivity a = open();
        // The heading shows the start time in Asia/Kolkata with an "(IST)" suffix. The regex
        // accepts 10 to 49 seconds left, since a little time passes during loading.
        SimpleDateFormat ist = new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault());
        ist.setTimeZone(TimeZone.getTimeZone("Asia/Kolkata"));
        String date = ist.format(app.startTime);
        assertEquals("Quiz will be available on " + date + "(IST)", a.countdownHeadingText.getText().toString());
        assertTrue(a.countdownTimeText.getText().toString().matches("0:0:[1-4]\\d"));
        assertEquals(View.GONE, a.countdownStartButton.getVisibility());

        // The slideshow shows RED first and switches to BLUE after the two-second interval.
        TestSupport.settleUntil(() -> color(a.slideshow) == RED);
        assertEquals(RED, color(a.slideshow));
        idle(2);
        TestSupport.settleUntil(() -> color(a.slideshow) == BLUE);
        assertEquals(BLUE, color(a.slideshow));

        // The loop allows up to 60 one-second steps, which is enough to cover the roughly 50
        // seconds left.
        for (int s = 0; s < 60 && a.countdownStartButton.getVisibility() != View.VISIBLE; s++) {
            idle(1);
        }
        // When the countdown reaches zero, the button appears disabled as "Please wait..." and the
        // time and banner are hidden. Two seconds later it turns into an enabled START.
        assertEquals("Please wait...", a.countdownStartButton.getText().toString());
        assertFalse(a.countdownStartButton.isEnabled());
        assertEquals(View.GONE, a.countdownTimeText.getVisibility());
        assertEquals(View.GONE, a.slideshow.getVisibility());
        idle(2);
        assertEquals("START", a.countdownStartButton.getText().toString());
        assertTrue(a.countdownStartButton.isEnabled());

        a.countdownStartButton.performClick();
        TestSupport.settleUntil(() -> a.questionText.length() > 0);
        assertEquals(View.GONE, a.countdownLayout.getVisibility());
        assertEquals("1 min, 0 sec", a.timerText.getText().toString());
        assertEquals("1 - Q1", a.questionText.getText().toString());
        assertEquals("Q1-D", a.answerD.getText().toString());
        assertEquals("1/2", a.questionNumberText.getText().toString());
        // A nonzero pixel means one of the ad images loaded next to the question.
        assertTrue(color(a.adImg) != 0);

        // Tapping next with no choice only shows a toast and stays on Q1.
        a.nextButton.performClick();
        assertEquals("Select answer", ShadowToast.getTextOfLatestToast());
        a.card2.performClick();
        // Selecting card2 paints cl2 in the primary colour and leaves cl1 white.
        int primary = a.getResources().getColor(R.color.colorPrimary);
        assertEquals(primary, ((ColorDrawable) a.cl2.getBackground()).getColor());
        assertEquals(a.getResources().getColor(R.color.colorWhite), ((ColorDrawable) a.cl1.getBackground()).getColor());

        // card2 is option B, correct for Q1, so the score rises to 1. On the last question the
        // button reads Submit.
        answer(a, a.card2);
        assertEquals("Score: 1", a.scoreText.getText().toString());
        assertEquals("2 - Q2", a.questionText.getText().toString());
        assertEquals("Submit", a.nextButton.getText().toString());
        // card1 is option A, wrong for Q2, so the score stays at 1 and the summary opens.
        answer(a, a.card1);

        assertEquals(View.VISIBLE, a.summaryLayout.getVisibility());
        assertEquals(View.GONE, a.mainLayout.getVisibility());
        assertEquals("Quiz Summary", a.toolbarHeading.getText().toString());
        assertEquals("Score: 1", a.summaryScore.getText().toString());
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());
        assertTrue(a.submitTime.getText().toString().startsWith("Answers submited on: " + today + " - "));
        // Each summary entry lists the correct answer and adds a "Your Answer" line only when the
        // choice was wrong. Q1 was right and has none; Q2 shows Q2-A.
        assertEquals("Question: 1 - Q1\nCorrect Answer: Q1-B\n\n"
                + "Question: 2 - Q2\nCorrect Answer: Q2-C\nYour Answer: Q2-A\n\n", a.summaryText.getText().toString());

        // The score is saved under the user id, with the intent extras and a server Date
        // timestamp.
        DocumentSnapshot saved = score("u1");
        assertEquals(1L, saved.get("scoreMarks"));
        assertEquals("u1", saved.get("userId"));
        assertEquals("Asha", saved.get("scoreName"));
        assertEquals("Pune", saved.get("scoreCity"));
        assertEquals("Friends", saved.get("reference"));
        assertTrue(saved.get("timestamp") instanceof Date);

        a.summaryOk.performClick();
        assertTrue(a.isFinishing());
        idle(4);
    }

    @Test
    public void timeRunningOutShowsTheAnswersSoFar() {
        QuizActivity a = open();
        start(a);
        // The second tap comes before Q2 fills in and finds no selection, so it gives the toast
        // instead of skipping Q2.
        a.card1.performClick();
        a.nextButton.performClick();
        a.nextButton.performClick(); // a quick second tap, before the next question is filled
        TestSupport.settleUntil(() -> a.questionText.getText().toString().startsWith("2 - "));
        assertEquals("Select answer", ShadowToast.getTextOfLatestToast());
        // After 30 of the 60 seconds the timer reads 30 seconds left. Another 31 seconds passes
        // the limit and opens the summary with only Q1 answered, so 0 is saved.
        idle(30);
        assertEquals("0 min, 30 sec", a.timerText.getText().toString());
        assertEquals(View.GONE, a.summaryLayout.getVisibility());
        idle(31);
        assertEquals(View.VISIBLE, a.summaryLayout.getVisibility());
        assertEquals("Score: 0", a.summaryScore.getText().toString());
        assertEquals("Question: 1 - Q1\nCorrect Answer: Q1-B\nYour Answer: Q1-A\n\n", a.summaryText.getText().toString());
        assertEquals(0L, score("u1").get("scoreMarks"));
    }

    @Test
    public void anExistingScoreIsKeptAndTheNoticeShown() {
        // A score of 7 already exists for u1. The run below scores 2: card2 is B for Q1 and card3
        // is C for Q2.
        TestSupport.put("score", "u1", Map.of("scoreMarks", 7L, "userId", "u1"));
        QuizActivity a = open();
        start(a);
        answer(a, a.card2);
        answer(a, a.card3);
        assertEquals("Score: 2", a.summaryScore.getText().toString());
        TestSupport.settle();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(a.getString(R.string.score_already_exist),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The neutral button dismisses the notice, and the stored marks are still the earlier 7.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        TestSupport.settle();
        assertFalse(dialog.isShowing());
        assertEquals(7L, score("u1").get("scoreMarks"));
    }

    @Test
    public void aFailedScoreLookupIsReported() throws Exception {
        // With store reads set to fail, finishing both questions ends with the saving-error toast.
        TestSupport.failReads();
        QuizActivity a = open();
        start(a);
        answer(a, a.card2);
        answer(a, a.card3);
        TestSupport.settle();
        assertEquals("Error while saving result", ShadowToast.getTextOfLatestToast());
    }

    /** An ad image that fails to load, and then no ad at all: each question still shows. */
    @Test
    public void questionsShowWithoutAnAdImage() {
        // a1 now points at a file that does not exist, and a2 and adNumbers are removed. The first
        // run therefore has an ad that fails to load; after a1 is deleted, the second run has no
        // ad at all.
        TestSupport.put("advertisements", "a1", Map.of("imgUrl", "file:///missing.png"));
        FirebaseFirestore.getInstance().collection("advertisements").document("a2").delete();
        FirebaseFirestore.getInstance().collection("advertisements").document("adNumbers").delete();
        for (int run = 0; run < 2; run++) {
            QuizActivity a = open();
            start(a);
            assertEquals("1 - Q1", a.questionText.getText().toString());
            answer(a, a.card2);
            assertEquals("2 - Q2", a.questionText.getText().toString());
            FirebaseFirestore.getInstance().collection("advertisements").document("a1").delete();
        }
    }

    @Test
    public void unavailableQuizShowsTheMessageAndLoadsNothing() {
        // With the quiz marked unavailable, ten seconds pass without the banner, the question list
        // or the ad list being filled. questionList and adList are static, so they are checked on
        // the class.
        app.settingsQuizAvailable = false;
        QuizActivity a = open();
        idle(10);
        assertEquals("Brinolix quiz is not available right now. Please come back later. Thank you :)",
                a.countdownHeadingText.getText().toString());
        assertEquals(View.GONE, a.countdownTimeText.getVisibility());
        assertEquals(View.GONE, a.pg.getVisibility());
        assertEquals(View.GONE, a.countdownStartButton.getVisibility());
        assertNull(a.slideshow.getDrawable());
        assertTrue(QuizActivity.questionList.isEmpty() && QuizActivity.adList.isEmpty());
    }

    @Test
    public void countdownWaitsThroughWholeHoursAndHidesTheBannerWhenSlideshowIsOff() {
        app.settingsSlideshowEnable = false;
        // The start time is one hour and 20 seconds ahead. After idling 30 seconds, 3590 seconds
        // remain, shown as "0:59:50"; nothing loads before the countdown ends.
        app.startTime = new Date(System.currentTimeMillis() + 3_600_000 + 20_000);
        QuizActivity a = open();
        assertEquals(View.GONE, a.slideshow.getVisibility());
        idle(30);
        assertTrue(a.countdownTimeText.getText().toString().startsWith("0:59:"));
        assertEquals(View.GONE, a.countdownStartButton.getVisibility());
        assertTrue(QuizActivity.questionList.isEmpty() && QuizActivity.adList.isEmpty());
    }

    @Test
    public void noQuestionsClosesTheQuiz() {
        // Overwriting q1 and q2 as archived leaves no live question, so the activity shows a toast
        // and finishes while it is opening.
        TestSupport.put("quiz", "q1", question("Q1", 2, true));
        TestSupport.put("quiz", "q2", question("Q2", 3, true));
        QuizActivity a = open();
        assertEquals("No questions found", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());
    }
}
