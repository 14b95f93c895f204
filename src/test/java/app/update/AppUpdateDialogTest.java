/*
 * Shows AppUpdateDialog on a bare Robolectric activity and checks its views. A given title or
 * message is displayed, an empty or null one is gone, and both the later control and the close
 * icon dismiss the dialog. The update-now control starts a view of whichever store link the
 * package manager can answer. The helper registers one link at a time, so the started intent shows
 * which link the dialog picked.
 */
package app.update;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import com.brinolix.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppUpdateDialogTest {
    /**
     * JUnit makes a new test instance for each test, so each test gets its own activity.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    private AppUpdateDialog show(String title, String message) {
        AppUpdateDialog d = new AppUpdateDialog(activity, title, message, true);
        d.show();
        return d;
    }

    @Test
    public void showsTextsHidesEmptyOnesAndDismisses() {
        AppUpdateDialog d = show("Update", "");
        assertEquals("Update", ((TextView) d.findViewById(R.id.tvTitle)).getText().toString());
        assertEquals(View.GONE, d.findViewById(R.id.tvMessage).getVisibility());
        d.findViewById(R.id.tvUpdateLater).performClick();
        assertFalse(d.isShowing());
        d = show(null, "New version");
        assertEquals(View.GONE, d.findViewById(R.id.tvTitle).getVisibility());
        assertEquals("New version", ((TextView) d.findViewById(R.id.tvMessage)).getText().toString());
        d.findViewById(R.id.ivClose).performClick();
        assertFalse(d.isShowing());
    }

    private String updateNowWhenAnswered(String uri) {
        // Registering a resolver for only this URI makes it the one link the package manager can
        // answer.
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)), new ResolveInfo());
        show("", "").findViewById(R.id.tvUpdateNow).performClick();
        return shadowOf(activity).getNextStartedActivity().getDataString();
    }

    @Test
    public void updateNowOpensStoreElseWebPage() {
        // With checkActivities on, starting an intent that nothing resolves throws, so the dialog
        // has to pick the registered link.
        shadowOf(activity.getApplication()).checkActivities(true);
        String web = "https://play.google.com/store/apps/details?id=com.brinolix";
        assertEquals(web, updateNowWhenAnswered(web));
        assertEquals("market://details?id=com.brinolix", updateNowWhenAnswered("market://details?id=com.brinolix"));
    }
}
