// Stands in for Firebase Auth's internal API (the sign-in service): it "sends" SMS codes (the
// setting auth.smsCode, else 6 random digits written to the log) and checks them at sign-in.
package d.f.c.m.c0.a;

import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class h_2 {
    private final Map<String, String[]> sessions = new ConcurrentHashMap<>();
    private final SecureRandom random = new SecureRandom();

    public Task<String> d(w0 call) {
        return call.run(this);
    }

    String sendCode(String phoneNumber) throws FirebaseAuthInvalidCredentialsException {
        if (phoneNumber == null || !phoneNumber.matches("\\+\\d{7,15}")) {
            throw new FirebaseAuthInvalidCredentialsException("The format of the phone number provided is incorrect.");
        }
        // No SMS is ever sent: the auth.smsCode system property gives a fixed code, or else a
        // random code is only logged.
        String code = System.getProperty("auth.smsCode");
        if (code == null) {
            code = String.format(Locale.US, "%06d", random.nextInt(1000000));
            Log.i("FirebaseAuth", "SMS code for " + phoneNumber + ": " + code);
        }
        String verificationId = UUID.randomUUID().toString();
        sessions.put(verificationId, new String[] {phoneNumber, code});
        return verificationId;
    }

    /** Returns the uid of the number the credential's code was sent to. */
    public String signIn(PhoneAuthCredential credential) throws FirebaseAuthInvalidCredentialsException {
        String[] session = credential.verificationId == null ? null : sessions.get(credential.verificationId);
        if (session == null) {
            throw new FirebaseAuthInvalidCredentialsException("The verification ID used to create the phone auth credential is invalid.");
        }
        if (!session[1].equals(credential.smsCode)) {
            throw new FirebaseAuthInvalidCredentialsException("The sms verification code used to create the phone auth credential is invalid.");
        }
        sessions.remove(credential.verificationId);
        byte[] number = session[0].getBytes(StandardCharsets.UTF_8);
        // The uid comes from the phone number's name-based UUID (its first 28 hex digits), so a
        // number always maps to the same uid, whereas Firebase Auth assigns uids on its server.
        return UUID.nameUUIDFromBytes(number).toString().replace("-", "").substring(0, 28);
    }
}
