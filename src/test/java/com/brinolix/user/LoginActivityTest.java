/*
 * Tests LoginActivity's phone sign-in: number checks, code entry, error recovery, and what a
 * successful sign-in does for new and returning members. The auth.smsCode property sets the code
 * that succeeds here: 123456 signs in and 654321 is refused. send() types into the phone or code
 * field according to verificationState, taps send and settles. signIn() first signs out, then
 * sends a number and a code. started() drains the queue of started activities.
 */
package com.brinolix.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;
import com.brinolix.MainActivity;
import com.brinolix.R;
import com.brinolix.TestSupport;
import com.brinolix.app.MyApp;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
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
public class LoginActivityTest {

    @Before
    public void setUp() throws Exception {
        TestSupport.freshStore();
        System.setProperty("auth.smsCode", "123456");
        // Subscribed topics are cleared so that one test's subscriptions cannot satisfy another's
        // topic check.
        FirebaseMessaging.getInstance().c.topics.clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("auth.smsCode");
    }

    private static LoginActivity send(LoginActivity login, String text) {
        (login.verificationState == 0 ? login.etPhone : login.etCode).setText(text);
        login.sendButton.performClick();
        TestSupport.settle();
        return login;
    }

    private static LoginActivity signIn(String code) {
        TestSupport.signIn(null);
        return send(send(Robolectric.buildActivity(LoginActivity.class).setup().get(), "9876543210"), code);
    }

    private static List<String> started(LoginActivity login) {
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            // " cleared" is added for any nonzero intent flags; the flag values themselves are not
            // compared.
            names.add(i.getComponent().getClassName() + (i.getFlags() != 0 ? " cleared" : ""));
        }
        return names;
    }

    private static DocumentReference member() {
        return FirebaseFirestore.getInstance().collection("members").document(FirebaseAuth.getInstance().getUid());
    }

    private static String token() {
        return FirebaseInstanceId.getInstance().getInstanceId().getResult().getToken();
    }

    @Test
    public void numberIsCheckedThenCodeSent() {
        LoginActivity login = send(Robolectric.buildActivity(LoginActivity.class).setup().get(), "");
        assertEquals("Enter mobile number", ShadowToast.getTextOfLatestToast());
        // Nine digits fail the length check. A ten-digit number disables the inputs while waiting
        // and is stored with the +91 prefix.
        send(login, "987654321");
        assertEquals("Enter valid mobile number", ShadowToast.getTextOfLatestToast());
        login.etPhone.setText("9876543210");
        login.sendButton.performClick();
        assertFalse(login.etPhone.isEnabled() || login.sendButton.isEnabled());
        assertEquals("Please wait...", login.sendButton.getText().toString());
        assertEquals("+919876543210", login.phoneNumber);
        TestSupport.settle();
        assertEquals(View.VISIBLE, login.etCode.getVisibility());
        assertEquals("Enter OTP", login.sendButton.getText().toString());
        assertTrue(login.sendButton.isEnabled());
    }

    @Test
    public void failedVerificationShowsErrorAndExit() {
        // A 17-digit number is refused by verification. The error text and the exit button appear,
        // and the phone field is emptied and re-enabled, so a valid number can then proceed.
        LoginActivity login = send(Robolectric.buildActivity(LoginActivity.class).setup().get(), "98765432109876543");
        assertEquals("The format of the phone number provided is incorrect.", login.tvError.getText().toString());
        assertEquals(View.VISIBLE, login.startErrorExitButton.getVisibility());
        assertEquals("", login.etPhone.getText().toString());
        assertTrue(login.etPhone.isEnabled() && login.sendButton.isEnabled());
        assertEquals("Send OTP", login.sendButton.getText().toString());
        send(login, "9876543210");
        assertEquals("Enter OTP", login.sendButton.getText().toString());
    }

    @Test
    public void wrongCodeIsRejected() {
        // A wrong code leaves no user, shows the error and a toast, and returns to phone entry.
        // Retrying with the right code signs in and finishes.
        LoginActivity login = signIn("654321");
        assertNull(FirebaseAuth.getInstance().getUid());
        assertEquals("The sms verification code used to create the phone auth credential is invalid.",
                login.tvError.getText().toString());
        assertEquals("Invalid OTP / Verification Code. Please retry", ShadowToast.getTextOfLatestToast());
        assertEquals("", login.etPhone.getText().toString());
        assertFalse(login.isFinishing());
        assertTrue(login.etPhone.isEnabled());
        login.etPhone.setText("9876543210");
        send(login, "123456");
        assertTrue(login.isFinishing());
    }

    @Test
    public void newMemberGetsBasicProfileAndWizard() {
        // A first sign-in creates the member document with completeProfile false and the current
        // token, subscribes to four topics, loads the event title and opens the profile wizard.
        LoginActivity login = signIn("123456");
        DocumentSnapshot doc = member().get().getResult();
        assertTrue(doc.get("timestamp") instanceof Date);
        assertEquals("+919876543210", doc.get("contactNumber"));
        assertEquals("member", doc.get("memberType"));
        assertEquals(false, doc.get("completeProfile"));
        assertEquals(token(), doc.get("tokenId"));
        assertEquals(new HashSet<>(Arrays.asList("global", "members", "pending", "notification")),
                FirebaseMessaging.getInstance().c.topics);
        assertEquals("Harmonia Music Night", ((MyApp) RuntimeEnvironment.getApplication()).eventTitle);
        assertTrue(started(login).contains(ProfileWizardActivity.class.getName()));
        assertTrue(login.isFinishing());
    }

    @Test
    public void returningMemberGoesByCompleteProfile() {
        signIn("123456");
        // The second sign-in finds the member with completeProfile still false and opens the
        // wizard with flags. Once it is true, only MainActivity opens, and the old tokenId is
        // replaced.
        assertTrue(started(signIn("123456")).contains(ProfileWizardActivity.class.getName() + " cleared"));
        member().update("completeProfile", true);
        member().update("tokenId", "old");
        LoginActivity login = signIn("123456");
        assertEquals(Arrays.asList(MainActivity.class.getName() + " cleared"), started(login));
        assertEquals(token(), member().get().getResult().get("tokenId"));
    }

    @Test
    public void termsLinkShowsTerms() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView terms = login.findViewById(R.id.startTerms);
        Spanned text = (Spanned) terms.getText();
        // The terms text carries a ClickableSpan; clicking the first one opens a dialog with the
        // terms string.
        text.getSpans(0, text.length(), ClickableSpan.class)[0].onClick(terms);
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        assertEquals(login.getString(R.string.start_tos), message.getText().toString());
    }
}
