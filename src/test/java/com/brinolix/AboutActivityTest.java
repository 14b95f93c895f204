/*
 * Starts AboutActivity with different extras and checks its texts and the links its views open.
 * With text1, text2 and two link extras given, those values are shown and opened, and a literal
 * backslash-n becomes a line break. With only text1 and youtube given, both texts and the youtube
 * link come from string resources instead. The contact view asks first and opens a store page
 * while the chat app's package is missing; once the package is installed it opens the conversation
 * directly.
 */
package com.brinolix;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    private static String text(AboutActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * getNextStartedActivity also consumes the intent it returns, so successive calls pair each
     * click with its own intent.
     */
    private static String opened(AboutActivity a, int id) {
        a.findViewById(id).performClick();
        return shadowOf(a).getNextStartedActivity().getDataString();
    }

    @Test
    public void showsTextsFromExtrasAndOpensLinks() {
        // The text1 extra holds a literal backslash followed by n, which the activity shows as a
        // real line break.
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("text1", "One\\nTwo")
                .putExtra("text2", "Three").putExtra("youtube", "https://yt.example").putExtra("instagram", "https://ig.example"))
                .setup().get();
        assertEquals("One\nTwo", text(a, R.id.about_text_1));
        assertEquals("Three", text(a, R.id.about_text_2));
        assertEquals("https://yt.example", opened(a, R.id.about_text_youtube));
        assertEquals("https://ig.example", opened(a, R.id.about_text_instagram));
        assertEquals("https://www.website.example", opened(a, R.id.about_text_website));
        assertEquals("https://www.developer.example", opened(a, R.id.about_developer));
    }

    @Test
    public void withoutTextExtrasShowsResourcesAndContactsWhatsAppOrStore() {
        AboutActivity a = Robolectric.buildActivity(AboutActivity.class, new Intent().putExtra("text1", "One")
                .putExtra("youtube", "https://yt.example")).setup().get();
        assertEquals(a.getString(R.string.about_text_1), text(a, R.id.about_text_1));
        assertEquals(a.getString(R.string.about_text_2), text(a, R.id.about_text_2));
        assertEquals(a.getString(R.string.about_text_youtube), opened(a, R.id.about_text_youtube));
        assertEquals(a.getString(R.string.about_text_facebook), opened(a, R.id.about_text_facebook));
        assertEquals(a.getString(R.string.about_text_instagram), opened(a, R.id.about_text_instagram));
        a.findViewById(R.id.about_text_contact).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settling after the confirm click lets the result reach the activity before the started
        // intent is read.
        TestSupport.settle();
        assertEquals("market://details?id=com.whatsapp", shadowOf(a).getNextStartedActivity().getDataString());
        // Installing a package under the chat app's name makes the next contact click open the
        // conversation directly, with no confirmation dialog.
        PackageInfo whatsApp = new PackageInfo();
        whatsApp.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(whatsApp);
        a.findViewById(R.id.about_text_contact).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals("com.whatsapp.Conversation", chat.getComponent().getClassName());
        assertEquals("910000000000@s.whatsapp.net", chat.getStringExtra("jid"));
    }
}
