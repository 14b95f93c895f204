/*
 * Robolectric tests for the notification list. Each test seeds the "notifications" collection,
 * starts the activity and lays the list out at 480x800. It then checks row text and paging, the
 * message dialog with its copy button, and the confirm-then-delete flow against the stored
 * documents. Timestamps are shown in UTC, which setUp sets and tearDown undoes.
 */
package com.brinolix.notification;

import static com.brinolix.TestSupport.put;
import static com.brinolix.TestSupport.settle;
import static com.brinolix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.google.firebase.firestore.FirebaseFirestore;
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
public class NotificationActivityTest {
    /**
     * Captured before setUp replaces the default zone, so tearDown can put it back.
     */
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void setUp() throws Exception {
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestSupport.freshStore();
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /** Notifications n1..n{count}, each a minute newer than the one before. */
    private static NotificationActivity start(int count) {
        for (int i = 1; i <= count; i++) {
            // n{count} gets the latest time, base plus count minutes. For 35 that is base plus
            // 2100000 ms, the first row's asserted time in UTC.
            put("notifications", "n" + i, Map.of("title", "Title " + i, "message", "Message " + i,
                    "sender", "admin", "timestamp", new Date(1700000000000L + i * 60000L)));
        }
        // The first load is settled before layout, so rows exist as child views when they are
        // checked.
        NotificationActivity a = Robolectric.buildActivity(NotificationActivity.class).setup().get();
        settle();
        layout(a.recyclerView);
        return a;
    }

    private static void layout(RecyclerView rv) {
        TestSupport.layout(rv, 480, 800);
    }


    private static boolean exists(String id) {
        // getResult is taken with no wait, relying on the read being complete once get() returns.
        return FirebaseFirestore.getInstance().collection("notifications").document(id).get().getResult().exists();
    }

    @Test
    public void listShowsNotificationsNewestFirstInPages() {
        NotificationActivity a = start(35);
        RecyclerView rv = a.recyclerView;
        View first = rv.getChildAt(0);
        // The newest notification, n35, is first.
        assertEquals("Title 35", text(first, R.id.notification_item_title));
        assertEquals("Message 35", text(first, R.id.notification_item_message));
        assertEquals("14/11/2023 - 10:48 PM", text(first, R.id.notification_item_timestamp));
        assertEquals("Title 34", text(rv.getChildAt(1), R.id.notification_item_title));
        // The first page holds 30 of the 35.
        assertEquals(30, rv.getAdapter().getItemCount());
        assertEquals(View.GONE, a.mProgressbar.getVisibility());

        // Scrolling to the last loaded row, then laying out and settling, loads the next page with
        // the remaining five.
        rv.scrollToPosition(29);
        layout(rv);
        settle();
        assertEquals(35, rv.getAdapter().getItemCount());
        rv.scrollToPosition(34);
        layout(rv);
        // After scrolling to position 34, the last child is n1, the oldest.
        assertEquals("Title 1", text(rv.getChildAt(rv.getChildCount() - 1), R.id.notification_item_title));
    }

    @Test
    public void tappingARowShowsItsMessageAndCopyMessageCopiesIt() {
        NotificationActivity a = start(2);
        // With two notifications, row 1 is n1, the older one.
        a.recyclerView.getChildAt(1).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Title 1", text(dialog.getWindow().getDecorView(), androidx.appcompat.R.id.alertTitle));
        assertEquals("Message 1", text(dialog.getWindow().getDecorView(), android.R.id.message));
        assertEquals("OK", dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());

        // The negative button, "Copy Message", puts the message on the clipboard and shows a
        // toast.
        Button copy = dialog.getButton(DialogInterface.BUTTON_NEGATIVE);
        assertEquals("Copy Message", copy.getText().toString());
        copy.performClick();
        settle();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Message 1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Message copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void deleteAsksThenDeletesTheNotification() {
        NotificationActivity a = start(2);
        View row = a.recyclerView.getChildAt(0);
        // Row 0 is n2, the newer one.
        row.findViewById(R.id.notification_item_delete).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to delete this notification?",
                text(dialog.getWindow().getDecorView(), android.R.id.message));
        // Cancelling leaves n2 in place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(exists("n2"));

        row.findViewById(R.id.notification_item_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Confirming deletes only n2, and n1 stays.
        assertFalse(exists("n2"));
        assertTrue(exists("n1"));
        assertEquals("Notification deleted.", ShadowToast.getTextOfLatestToast());
    }
}
