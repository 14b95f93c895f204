/*
 * Tests ScoreActivity's score list, its paging and its member-detail popup, and ResultFragment's
 * winner draw, against a fresh test store. score() writes score documents directly. laidOut
 * settles pending tasks and forces a 1080x1920 layout, so the RecyclerView has child rows for
 * names() to read in screen order. The last test swaps the Firestore instance field through
 * reflection so that filtered queries fail.
 */
package com.brinolix.quiz;

import static com.brinolix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.app.MyApp;
import com.brinolix.user.UserDetailFragment;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ScoreActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStore();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Marks are stored as an int, and userId is "u-" plus the document id; the member looked up
     * for row s2 is therefore "u-s2".
     */
    private static void score(String id, String name, int marks, long time, String ref) {
        Map<String, Object> f = new HashMap<>();
        f.put("scoreName", name);
        f.put("scoreCity", "Pune");
        f.put("scoreMarks", marks);
        f.put("timestamp", new Date(time));
        f.put("reference", ref);
        f.put("userId", "u-" + id);
        FirebaseFirestore.getInstance().collection("score").document(id).set(f);
    }

    private static RecyclerView laidOut(ScoreActivity a) {
        TestSupport.settle();
        RecyclerView rv = a.findViewById(R.id.score_recyclerview);
        // Rows exist as child views only after a measure and layout pass at a fixed size.
        return TestSupport.layout(rv, 1080, 1920);
    }


    private static String names(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(text(rv.getChildAt(i), R.id.item_score_name)).append(' ');
        }
        return sb.toString().trim();
    }

    @Test
    public void sortsShowRowsAndRowOpensMemberDetail() {
        score("s1", "Asha", 5, 1_000_000L, "Family");
        score("s2", "Bela", 8, 2_000_000L, "Friends");
        score("s3", "Chet", 8, 500_000L, "Family");
        Map<String, Object> member = new HashMap<>();
        member.put("firstName", "Bela");
        member.put("lastName", "Rao");
        member.put("surname", "Shah");
        member.put("birthDate", "");
        member.put("anniversary", "");
        TestSupport.put("members", "u-s2", member);
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();

        // No rows appear until a sort is chosen.
        assertEquals(0, laidOut(a).getChildCount());
        // High-score order puts the two 8s before Asha's 5, with Chet ahead of Bela in the tie.
        a.mSortByHighScore.performClick();
        RecyclerView rv = laidOut(a);
        assertEquals("Chet Bela Asha", names(rv));
        // Newest first: Bela at 2,000,000, then Asha at 1,000,000, then Chet at 500,000.
        a.mSortByTimestamp.performClick();
        rv = laidOut(a);
        assertEquals("Bela Asha Chet", names(rv));
        View row = rv.getChildAt(0);
        assertEquals("Pune", text(row, R.id.item_score_city));
        assertEquals("8", text(row, R.id.item_score_mark));
        // The row timestamp uses the default time zone, not the IST used by the quiz heading.
        assertEquals(new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault()).format(new Date(2_000_000L)),
                text(row, R.id.item_score_timestamp));
        assertEquals(View.GONE, a.progressBar.getVisibility());

        // Tapping Bela's row opens UserDetailFragment for member u-s2, joining first name, last
        // name and surname. A second tap leaves the fragment added.
        row.performClick();
        TestSupport.settle();
        UserDetailFragment detail = (UserDetailFragment) a.getSupportFragmentManager().findFragmentByTag("UserDetailFragment");
        assertEquals("Bela Rao Shah", detail.nameView.getText().toString());
        row.performClick();
        TestSupport.settle();
        assertTrue(detail.isAdded());
    }

    @Test
    public void loadsFurtherPagesAsTheListScrolls() {
        // 35 scores against a first page of 30. Scrolling to the last loaded row, position 29,
        // fetches the remaining 5.
        for (int i = 0; i < 35; i++) {
            score("p" + i, "N" + i, i, 1000L * i, "Family");
        }
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        a.mSortByTimestamp.performClick();
        RecyclerView rv = laidOut(a);
        assertEquals(30, a.adapter.getItemCount());
        rv.scrollToPosition(29);
        laidOut(a);
        assertEquals(35, a.adapter.getItemCount());
    }

    @Test
    public void drawsAWinnerAmongMatchingScores() throws Exception {
        ((MyApp) RuntimeEnvironment.getApplication()).references = Arrays.asList("Select Category", "Family", "Friends");
        score("s1", "Asha", 5, 1_000_000L, "Family");
        score("s2", "Bela", 8, 2_000_000L, "Friends");
        score("s3", "Chet", 8, 500_000L, "Family");
        ScoreActivity a = Robolectric.buildActivity(ScoreActivity.class).setup().get();
        shadowOf(a).clickMenuItem(R.id.menu_score_result);
        TestSupport.settle();
        ResultFragment f = (ResultFragment) a.getSupportFragmentManager().findFragmentByTag("ResultFragment");
        assertEquals(3, f.mReference.getCount());
        assertEquals("Select Category", f.mReference.getSelectedItem());

        f.mFetchData.performClick();
        assertEquals("Enter total number of questions.", ShadowToast.getTextOfLatestToast());

        // "99999999999" is outside int range and is rejected with the same toast as an empty
        // field. ShadowToast.reset makes sure the toast is new.
        f.mNumberOfQuestions.setText("99999999999");
        ShadowToast.reset();
        f.mFetchData.performClick();
        assertEquals("Enter total number of questions.", ShadowToast.getTextOfLatestToast());

        f.mNumberOfQuestions.setText("8");
        // While the query runs, the progress bar shows and fetch is disabled. With marks 8 and no
        // category, Bela and Chet match.
        f.mFetchData.performClick();
        assertEquals(View.VISIBLE, f.progressBar.getVisibility());
        assertFalse(f.mFetchData.isEnabled());
        TestSupport.settle();
        assertEquals(View.GONE, f.progressBar.getVisibility());
        assertTrue(f.mFetchData.isEnabled());
        assertEquals(View.VISIBLE, f.mShowWinner.getVisibility());
        assertEquals(2, f.scores.size());

        // Changing the category hides the winner button until a new fetch. In Family only Chet has
        // 8, so the draw can only name him.
        f.mReference.setSelection(1);
        TestSupport.settle();
        assertEquals(View.GONE, f.mShowWinner.getVisibility());
        f.mFetchData.performClick();
        TestSupport.settle();
        assertEquals(1, f.scores.size());
        f.mShowWinner.performClick();
        AlertDialog winner = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Winner", shadowOf(winner).getTitle().toString());
        assertEquals("Chet", shadowOf(winner).getMessage().toString());

        // No Friends score has 5 marks, so a toast appears and the list is cleared.
        f.mReference.setSelection(2);
        f.mNumberOfQuestions.setText("5");
        ShadowToast.reset();
        f.mFetchData.performClick();
        TestSupport.settle();
        assertEquals("No entry found. Retry with another group", ShadowToast.getTextOfLatestToast());
        assertTrue(f.scores.isEmpty());

        failQueries();
        // After a failed query, fetch is enabled again and no scores are kept.
        f.mFetchData.performClick();
        TestSupport.settle();
        assertTrue(f.mFetchData.isEnabled() && f.scores.isEmpty());
    }

    /** Makes every filtered query fail, as it does offline, until the next freshStore(). */
    private static void failQueries() throws ReflectiveOperationException {
        // The replacement overrides only collection, whereEqualTo and get. Chained whereEqualTo
        // calls return the same query, whose get returns a failed task.
        Field f = FirebaseFirestore.class.getDeclaredField("instance");
        f.setAccessible(true);
        f.set(null, new FirebaseFirestore() {
            @Override
            public CollectionReference collection(String path) {
                return new CollectionReference(this, path) {
                    @Override
                    public Query whereEqualTo(String field, Object value) {
                        return new Query(this) {
                            @Override
                            public Query whereEqualTo(String field, Object value) {
                                return this;
                            }

                            @Override
                            public Task<QuerySnapshot> get() {
                                return TestSupport.failed("The client is offline.");
                            }
                        };
                    }
                };
            }
        });
    }
}
