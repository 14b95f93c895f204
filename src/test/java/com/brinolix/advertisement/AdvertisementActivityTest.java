/*
 * Robolectric tests for the advertisement screen, run against the store and helpers in
 * TestSupport. Each test seeds the "advertisements" collection and starts the activity through
 * start(), which lays the list out at 480x300. It then drives the screen with touch drags, button
 * clicks and activity results it feeds in. The upload tests chain pickAndCrop, which answers the
 * image chooser and runs the cropper, with finishUpload, which hands the crop back and settles
 * until the screen closes. Assertions read rows, progress views, toasts, stored documents and
 * files.
 */
package com.brinolix.advertisement;

import static com.brinolix.TestSupport.put;
import static com.brinolix.TestSupport.settle;
import static com.brinolix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import app.advert.AdDataCallback;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.Task;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.google.firebase.firestore.FirebaseFirestoreException.Code;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.QuerySnapshot;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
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
public class AdvertisementActivityTest {
    /**
     * Holds the zone from before setUp replaces it, since setUp forces UTC for the whole JVM and
     * tearDown must put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();
    private File storage;

    @Before
    public void setUp() throws Exception {
        // UTC keeps the formatted row timestamps the same on every machine, and the expected
        // strings in the list test depend on it.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestSupport.freshStore();
        // Each test gets its own temporary directory, so advertisements/N.jpg files checked by the
        // upload tests never carry over from an earlier test.
        storage = Files.createTempDirectory("storage").toFile();
        // The upload tests look for stored images under this directory, which is handed over
        // through the storage.dir system property.
        System.setProperty("storage.dir", storage.getPath());
    }

    @After
    public void tearDown() {
        System.clearProperty("storage.dir");
        TimeZone.setDefault(zone);
        // Glide keeps a process-wide instance, and tearing it down keeps it from carrying into the
        // next test.
        Glide.tearDown();
    }

    /** Ads 1..12 with ad 12 the oldest, and the counter at 12. */
    private static AdvertisementActivity startWithTwelveAds() {
        put("advertisements", "adNumbers", Map.of("total", 12L));
        for (int i = 1; i <= 12; i++) {
            // Ad i is stamped i * 60000 ms before the base, so ad 12 sits at base minus 720000 ms.
            // The image URLs point at files that are never created.
            put("advertisements", String.valueOf(i), Map.of("imgUrl", "file:///none/" + i + ".jpg",
                    "timestamp", new Date(1700000000000L - i * 60000L)));
        }
        return start();
    }

    private static AdvertisementActivity start() {
        // setup() runs create, start and resume and makes the activity visible. settle() then lets
        // pending work such as the first load run before the list is laid out.
        AdvertisementActivity a = Robolectric.buildActivity(AdvertisementActivity.class).setup().get();
        settle();
        // Laying the list out at a fixed size creates its rows, so getChildAt can return them. The
        // drag distances below are chosen against this 300 px height.
        layout(a.mAdRecyclerview);
        return a;
    }

    private static void layout(RecyclerView rv) {
        TestSupport.layout(rv, 480, 300);
    }

    /** A finger drag (with its fling) of dy pixels up the list. */
    private static void drag(RecyclerView rv, int dy) {
        // All four events share this down time, and the 10 ms steps give the gesture a velocity so
        // the UP event can fling. For dy 200 the finger goes 250 → 150 → 50, moving the list
        // toward its end; a negative dy scrolls back toward the top.
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 250, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 100, 250 - dy / 2, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 100, 250 - dy, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 100, 250 - dy, 0));
        settle();
    }


    private static DocumentSnapshot doc(String id) {
        // getResult is read at once with no wait, so this relies on the read being complete by the
        // time get() returns.
        return FirebaseFirestore.getInstance().collection("advertisements").document(id).get().getResult();
    }

    /** Picks src and runs the cropper on it; returns the finished cropper. */
    private static Activity pickAndCrop(AdvertisementActivity a, File src) {
        a.mUpload.performClick();
        // The upload click starts a chooser, and the actual pick request rides inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(a).getNextStartedActivity();
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT + " image/*", pick.getAction() + " " + pick.getType());
        // The picked image comes back as a file Uri. The activity answers by starting the crop
        // request read on the next line.
        shadowOf(a).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(src)));
        settle();
        Intent crop = shadowOf(a).getNextStartedActivity();
        // Running the cropper through setup lets it crop and set its result, which cropped and
        // finishUpload read back.
        return Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
    }

    private static File cropped(Activity cropper) {
        return new File(CropImage.getActivityResult(shadowOf(cropper).getResultIntent()).getUri().getPath());
    }

    private static void finishUpload(AdvertisementActivity a, Activity cropper) {
        // The cropper's own result code and data are delivered to the activity, as if the crop
        // activity had returned.
        shadowOf(a).receiveResult(new Intent(a, CropImageActivity.class), shadowOf(cropper).getResultCode(),
                shadowOf(cropper).getResultIntent());
        // The upload goes through several async steps. Settling at most five times stops early
        // once the activity finishes and still ends when a failed step leaves it open.
        for (int i = 0; i < 5 && !a.isFinishing(); i++) {
            settle();
        }
    }

    private File image() throws Exception {
        File src = new File(storage, "src.png");
        try (FileOutputStream out = new FileOutputStream(src)) {
            // A blank 1200x600 PNG, twice as wide as it is high; the upload test expects a 450x300
            // crop from it.
            Bitmap.createBitmap(1200, 600, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return src;
    }

    @Test
    public void listShowsAdsByTimestampAndLoadsTheNextPageAtItsEnd() {
        AdvertisementActivity a = startWithTwelveAds();
        RecyclerView rv = a.mAdRecyclerview;
        // Only ten of the twelve ads arrive in the first page.
        assertEquals(10, rv.getAdapter().getItemCount());
        // Row 0 is ad 12, the oldest, and row 1 is ad 11, so the list runs from oldest to newest
        // timestamp.
        assertEquals("12", text(rv.getChildAt(0), R.id.item_ad_number));
        assertEquals("14/11/2023 - 10:01 PM", text(rv.getChildAt(0), R.id.item_ad_timestamp));
        assertEquals("11", text(rv.getChildAt(1), R.id.item_ad_number));
        assertEquals(View.GONE, a.mProgressbar2.getVisibility());
        assertEquals(View.GONE, a.mEmptyView.getVisibility());

        // One 200 px drag reaches the end of the ten rows and loads the remaining two. The second
        // drag brings ad 1, the newest, to the bottom.
        drag(rv, 200);
        assertEquals(12, rv.getAdapter().getItemCount());
        drag(rv, 200);
        assertEquals("1", text(rv.getChildAt(rv.getChildCount() - 1), R.id.item_ad_number));
    }

    @Test
    public void failedLoadsShowTheirErrorAndKeepTheList() {
        AdvertisementActivity a = startWithTwelveAds();
        // A listener error goes straight to the callback. The toast shows the exception message
        // after "Error: ", while the rows already shown stay.
        new AdDataCallback(a).onEvent(null, new FirebaseFirestoreException("Listen failed.", Code.NOT_FOUND));
        assertEquals("Error: Listen failed.", ShadowToast.getTextOfLatestToast());
        assertEquals(10, a.mAdRecyclerview.getAdapter().getItemCount());

        Query pages = a.query;
        // This Query subclass returns itself from startAfter and limit, so the activity's
        // next-page request ends in get(), which returns a failed task.
        a.query = new Query(pages) {
            @Override
            public Query startAfter(DocumentSnapshot after) {
                return this;
            }

            @Override
            public Query limit(long count) {
                return this;
            }

            @Override
            public Task<QuerySnapshot> get() {
                return TestSupport.failed("The client is offline.");
            }
        };
        drag(a.mAdRecyclerview, 200);
        assertEquals("Error: The client is offline.", ShadowToast.getTextOfLatestToast());
        // After the failed page load the bottom progress bar must be hidden again.
        assertEquals(View.GONE, a.mProgressbar2.getVisibility());
        a.query = pages;
        // Scrolling back up and down again brings the list to its end once more, so the restored
        // query is asked for the next page.
        drag(a.mAdRecyclerview, -200);
        drag(a.mAdRecyclerview, 200);
        assertEquals(12, a.mAdRecyclerview.getAdapter().getItemCount());
    }

    @Test
    public void noAdsShowsTheEmptyView() {
        put("advertisements", "adNumbers", Map.of("total", 0L));
        AdvertisementActivity a = start();
        assertEquals(View.VISIBLE, a.mEmptyView.getVisibility());
        // The list is INVISIBLE, not GONE, while the empty view shows.
        assertEquals(View.INVISIBLE, a.mAdRecyclerview.getVisibility());
        assertEquals(View.GONE, a.mProgressbar2.getVisibility());
    }

    @Test
    public void uploadCropsStoresWritesTheNextNumberAndCloses() throws Exception {
        // With no counter document, the first upload must take number 1.
        FirebaseFirestore.getInstance().collection("advertisements").document("adNumbers").delete();
        AdvertisementActivity a = start();
        Activity cropper = pickAndCrop(a, image());
        // The button text changes while the crop and upload run.
        assertEquals("Loading…", a.mUpload.getText().toString());
        Bitmap crop = BitmapFactory.decodeFile(cropped(cropper).getPath());
        assertEquals("450x300", crop.getWidth() + "x" + crop.getHeight());

        // The crop is stored as advertisements/1.jpg. Document 1 then gets that file's Uri and a
        // timestamp, and the counter total becomes 1.
        finishUpload(a, cropper);
        File stored = new File(storage, "advertisements/1.jpg");
        assertTrue(stored.isFile());
        assertEquals(Uri.fromFile(stored).toString(), doc("1").get("imgUrl"));
        assertTrue(doc("1").getDate("timestamp") != null);
        assertEquals(1L, (long) doc("adNumbers").getLong("total"));
        assertEquals("Advertisement uploaded successfully.", ShadowToast.getTextOfLatestToast());
        assertTrue(a.isFinishing());

        // A second screen reads the counter written by the first upload, so its upload becomes
        // document 2 and the total becomes 2.
        a = start();
        finishUpload(a, pickAndCrop(a, image()));
        assertTrue(doc("2").exists());
        assertEquals(2L, (long) doc("adNumbers").getLong("total"));
    }

    @Test
    public void failedUploadStepsShowTheirMessage() throws Exception {
        AdvertisementActivity a = start();
        File src = image();
        Activity cropper = pickAndCrop(a, src);
        // Removing the cropped file makes the next step fail with a message that names the file,
        // and the button and progress bar are reset.
        assertTrue(cropped(cropper).delete());
        finishUpload(a, cropper);
        assertTrue(ShadowToast.getTextOfLatestToast().contains(cropped(cropper).getName()));
        assertEquals("Upload Photo", a.mUpload.getText().toString());
        assertEquals(View.GONE, a.mProgressbar.getVisibility());

        cropper = pickAndCrop(a, src);
        // With storageRef pointed at the child path src.png, the upload ends in the retry toast
        // and the button text is restored.
        a.storageRef = a.storageRef.child("src.png");
        finishUpload(a, cropper);
        assertEquals("Upload failed, please retry", ShadowToast.getTextOfLatestToast());
        assertEquals("Upload Photo", a.mUpload.getText().toString());

        a.mUpload.performClick();
        // A cancelled pick, carrying no data, leaves the button as it was.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("Upload Photo", a.mUpload.getText().toString());

        a = start();
        TestSupport.failReads();
        // The activity's firestore field is reset to the current instance, so its counter read
        // goes through the failing store.
        a.firestore = FirebaseFirestore.getInstance();
        finishUpload(a, pickAndCrop(a, src));
        assertTrue(ShadowToast.showedToast("Image number not loaded yet, please retry"));
        // With the counter unread, nothing is stored under a default number 0.
        assertFalse(new File(storage, "advertisements/0.jpg").exists());
        assertEquals("Upload Photo", a.mUpload.getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheAdAndKeepsTheCounter() {
        AdvertisementActivity a = startWithTwelveAds();
        RecyclerView rv = a.mAdRecyclerview;
        drag(rv, 200);
        drag(rv, -2000);
        // After two drags all twelve rows are loaded and the list is back at the top, so row 1 is
        // ad 11.
        rv.getChildAt(1).findViewById(R.id.item_ad_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this advertisement?",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // The negative button cancels and leaves the document in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(doc("11").exists());

        rv.getChildAt(1).findViewById(R.id.item_ad_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertFalse(doc("11").exists());
        // The counter keeps 12 after a delete.
        assertEquals(12L, (long) doc("adNumbers").getLong("total"));
        assertEquals("Deleted successfully.", ShadowToast.getTextOfLatestToast());

        // After the delete and a fresh layout there are ten rows again, the first page. One drag
        // then loads the one remaining ad, making 11 in all.
        layout(rv);
        assertEquals(10, rv.getAdapter().getItemCount());
        drag(rv, 200);
        assertEquals(11, rv.getAdapter().getItemCount());
    }
}
