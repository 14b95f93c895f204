/*
 * Tests the member list activity with three members: m1 and m3 are complete with timestamps 3000
 * and 1000, and m2 is pending with only a contact number and timestamp 2000. The show-all, pending
 * and completed buttons each reload the list, newest timestamp first. The tests also check row
 * contents, edit-button visibility, the edit dialog and the row-tap info dialog.
 */
package com.brinolix.user;

import static com.brinolix.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.bumptech.glide.Glide;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserListActivityTest {
    private UserListActivity a;

    @Before
    public void setUp() throws Exception {
        // u1 is deleted so the list holds only the three members added here.
        TestSupport.freshStore().collection("members").document("u1").delete();
        member("m1", "Ravi", true, 3000L);
        Map<String, Object> pending = new HashMap<>();
        pending.put("contactNumber", "+919800000002");
        pending.put("completeProfile", false);
        pending.put("timestamp", new Date(2000L));
        TestSupport.put("members", "m2", pending);
        member("m3", "Sita", true, 1000L);
        // The activity is built only after all documents exist.
        a = Robolectric.buildActivity(UserListActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    private static void member(String id, String first, boolean complete, long time) {
        Map<String, Object> f = new HashMap<>();
        f.put("firstName", first);
        f.put("lastName", "Kumar");
        f.put("surname", "Shah");
        f.put("birthDate", "01/02/1990");
        f.put("anniversary", "05/06/2015");
        f.put("contactNumber", "+919800000001");
        f.put("city", "Pune");
        f.put("state", "Maharashtra");
        f.put("email", "ravi@example.com");
        f.put("seatAlphabet", "A");
        f.put("seatNumber", "12");
        f.put("completeProfile", complete);
        f.put("timestamp", new Date(time));
        TestSupport.put("members", id, f);
    }

    /**
     * After the click and a settle, the recycler is laid out at a fixed size so its rows exist as
     * children for getChildAt.
     */
    private RecyclerView click(View button) {
        button.performClick();
        TestSupport.settle();
        RecyclerView rv = a.findViewById(R.id.user_recyclerview);
        return TestSupport.layout(rv, 1080, 1920);
    }


    /**
     * Every row name is followed by a comma, so an empty list gives an empty string and a row with
     * no names reads null null.
     */
    private static String names(RecyclerView rv) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < rv.getChildCount(); i++) {
            sb.append(text(rv.getChildAt(i), R.id.item_user_name)).append(',');
        }
        return sb.toString();
    }

    @Test
    public void filtersListMembersNewestFirst() {
        RecyclerView rv = click(a.mShowAll);
        // Timestamps 3000, 2000 and 1000 give the order Ravi, the pending row, Sita. The pending
        // row has no stored names, so it shows null null.
        assertEquals("Ravi Kumar,null null,Sita Kumar,", names(rv));
        View row = rv.getChildAt(0);
        assertEquals("01/02/1990", text(row, R.id.item_user_dob));
        assertEquals("05/06/2015", text(row, R.id.item_user_anniversary));
        assertEquals("+919800000001", text(row, R.id.item_user_phone));
        assertEquals("Pune", text(row, R.id.item_user_city));
        // The seat letter and number are joined with a hyphen.
        assertEquals("A-12", text(row, R.id.item_user_seat_number));
        // Only complete profiles get an edit button; the pending row's is gone.
        assertEquals(View.VISIBLE, row.findViewById(R.id.item_user_edit).getVisibility());
        assertEquals(View.GONE, rv.getChildAt(1).findViewById(R.id.item_user_edit).getVisibility());
        assertEquals(View.GONE, a.mProgressbar.getVisibility());

        assertEquals("null null,", names(click(a.mShowPending)));
        assertEquals("Ravi Kumar,Sita Kumar,", names(click(a.mShowCompleted)));
    }

    @Test
    public void editOpensMemberDetailAndRowTapShowsUserInfo() {
        // In the completed list Ravi is row 0 and Sita is row 1, so row 1's edit button opens
        // Sita's detail.
        RecyclerView rv = click(a.mShowCompleted);
        View edit = rv.getChildAt(1).findViewById(R.id.item_user_edit);
        edit.performClick();
        TestSupport.settle();
        UserDetailFragment detail = (UserDetailFragment) a.getSupportFragmentManager().findFragmentByTag("UserDetailFragment");
        assertEquals("Sita Kumar Shah", detail.nameView.getText().toString());
        // A second click while the detail is showing leaves that fragment still added.
        edit.performClick();
        TestSupport.settle();
        assertTrue(detail.isAdded());

        rv.getChildAt(0).performClick();
        AlertDialog info = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("User Info", shadowOf(info).getTitle().toString());
        // The info dialog prints the timestamp with Date.toString, unlike the formatted pattern
        // used by the detail views.
        assertEquals("Ravi Kumar Shah\nCity: Pune\nContact: +919800000001\nEmail: ravi@example.com\nRegistered on: "
                + new Date(3000L), shadowOf(info).getMessage().toString());
    }
}
