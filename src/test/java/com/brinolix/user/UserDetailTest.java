/*
 * Tests the member detail dialog fragment and the detail activity against three stored members. m1
 * has every field, m2 has only a first name, a blank birth date and a four-character anniversary,
 * and m3 has the placeholder category and blank dates. The fragment is shown over a
 * UserListActivity, and the member id reaches it through the application's locale field. The
 * activity takes the id from the profileId extra and follows document changes only while it is
 * started.
 */
package com.brinolix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import com.brinolix.TestSupport;
import com.brinolix.app.MyApp;
import com.bumptech.glide.Glide;
import com.google.firebase.firestore.FirebaseFirestore;
import java.text.SimpleDateFormat;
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
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class UserDetailTest {
    /**
     * One fixed instant is stored as each full member's timestamp. registered() formats it with
     * the same pattern, locale and default zone, so the expected text matches whatever zone the
     * tests run in.
     */
    private static final Date REGISTERED = new Date(1_700_000_000_000L);

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStore();
        member("m1", "Family", "01/02/1990", "05/06/2015");
        // m2 has no reference key at all, which is the absent-category case.
        Map<String, Object> sparse = new HashMap<>();
        sparse.put("firstName", "Sita");
        sparse.put("birthDate", "");
        sparse.put("anniversary", "1990");
        TestSupport.put("members", "m2", sparse);
        member("m3", "Select Category", "", "");
    }

    @After
    public void tearDown() {
        Glide.tearDown();
    }

    /**
     * Writes a member with fixed name, contact and location values; only the reference and the two
     * date strings vary.
     */
    private static void member(String id, String reference, String dob, String anniversary) {
        Map<String, Object> f = new HashMap<>();
        f.put("firstName", "Ravi");
        f.put("lastName", "Kumar");
        f.put("surname", "Shah");
        f.put("reference", reference);
        f.put("birthDate", dob);
        f.put("anniversary", anniversary);
        f.put("contactNumber", "+919800000001");
        f.put("city", "Pune");
        f.put("state", "Maharashtra");
        f.put("timestamp", REGISTERED);
        TestSupport.put("members", id, f);
    }

    private static UserDetailFragment open(String memberId) {
        UserListActivity host = Robolectric.buildActivity(UserListActivity.class).setup().get();
        ((MyApp) RuntimeEnvironment.getApplication()).locale = memberId;
        UserDetailFragment f = new UserDetailFragment();
        // The tag is the one UserListActivityTest uses to find the fragment after tapping edit.
        f.show(host.getSupportFragmentManager(), "UserDetailFragment");
        TestSupport.settle();
        return f;
    }

    private static String registered() {
        return "Registered on: " + new SimpleDateFormat("dd/MM/yyyy - hh:mm a", Locale.getDefault()).format(REGISTERED);
    }

    @Test
    public void fragmentShowsTheStoredMemberAndCloses() {
        UserDetailFragment f = open("m1");
        assertEquals("Ravi Kumar Shah", f.nameView.getText().toString());
        assertEquals("Category: Family", f.categoryView.getText().toString());
        assertEquals("Birthdate: 01/02/1990", f.dobView.getText().toString());
        assertEquals("Anniversary: 05/06/2015", f.anniversaryView.getText().toString());
        assertEquals("Phone: +919800000001", f.phoneView.getText().toString());
        assertEquals("City: Pune", f.cityView.getText().toString());
        assertEquals("State: Maharashtra", f.stateView.getText().toString());
        assertEquals(registered(), f.registeredView.getText().toString());
        assertEquals(View.GONE, f.progressBar.getVisibility());

        // The close button dismisses the dialog; afterwards there is no dialog and the fragment is
        // no longer added.
        f.mClose.performClick();
        TestSupport.settle();
        assertNull(f.getDialog());
        assertFalse(f.isAdded());
    }

    @Test
    public void fragmentHidesAbsentCategoryAndShortDates() {
        UserDetailFragment f = open("m2");
        // A missing reference hides the category line. A blank birth date and the short
        // anniversary 1990 hide their lines too.
        assertEquals(View.GONE, f.categoryView.getVisibility());
        assertEquals(View.GONE, f.dobView.getVisibility());
        assertEquals(View.GONE, f.anniversaryView.getVisibility());

        f = open("m3");
        // The placeholder category is not hidden; it is shown as Category not selected.
        assertEquals("Category not selected", f.categoryView.getText().toString());
        assertEquals(View.VISIBLE, f.categoryView.getVisibility());

        // For an id with no document, the progress bar stays visible and the name is never filled.
        f = open("missing");
        assertEquals(View.VISIBLE, f.progressBar.getVisibility());
        assertEquals("", f.nameView.getText().toString());
    }

    @Test
    public void activityFollowsTheMemberWhileStarted() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UserDetailActivity.class).putExtra("profileId", "m1");
        ActivityController<UserDetailActivity> c = Robolectric.buildActivity(UserDetailActivity.class, intent).setup();
        TestSupport.settle();
        UserDetailActivity a = c.get();
        assertEquals("Ravi Kumar Shah", a.nameView.getText().toString());
        assertEquals("Category: Family", a.categoryView.getText().toString());
        assertEquals("Birthdate: 01/02/1990", a.dobView.getText().toString());
        assertEquals("Anniversary: 05/06/2015", a.anniversaryView.getText().toString());
        assertEquals("Phone: +919800000001", a.phoneView.getText().toString());
        assertEquals("City: Pune", a.cityView.getText().toString());
        assertEquals("State: Maharashtra", a.stateView.getText().toString());
        assertEquals(registered(), a.registeredView.getText().toString());

        // While the activity is started, each store update shows on screen after settling.
        // Clearing the anniversary hides its line, and setting it again shows the line.
        FirebaseFirestore.getInstance().collection("members").document("m1").update("city", "Mumbai");
        TestSupport.settle();
        assertEquals("City: Mumbai", a.cityView.getText().toString());
        FirebaseFirestore.getInstance().collection("members").document("m1").update("anniversary", "");
        TestSupport.settle();
        assertEquals(View.GONE, a.anniversaryView.getVisibility());
        FirebaseFirestore.getInstance().collection("members").document("m1").update("anniversary", "12/05/2015");
        TestSupport.settle();
        assertEquals(View.VISIBLE, a.anniversaryView.getVisibility());

        // Once paused and stopped, the activity ignores the Nashik update. On start it catches up
        // to the current document.
        c.pause().stop();
        FirebaseFirestore.getInstance().collection("members").document("m1").update("city", "Nashik");
        TestSupport.settle();
        assertEquals("City: Mumbai", a.cityView.getText().toString());
        c.start();
        TestSupport.settle();
        assertEquals("City: Nashik", a.cityView.getText().toString());

        // Without a profileId extra nothing is loaded, so the name stays empty.
        a = Robolectric.buildActivity(UserDetailActivity.class).setup().get();
        TestSupport.settle();
        assertEquals("", a.nameView.getText().toString());
    }
}
