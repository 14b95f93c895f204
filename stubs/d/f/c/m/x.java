// Stands in for PhoneAuthProvider, its ForceResendingToken (a_2) and its
// OnVerificationStateChangedCallbacks (b_2: b code sent, c completed, d failed).
package d.f.c.m;

import com.google.firebase.FirebaseException;

public class x {
    public static w a(String verificationId, String smsCode) {
        return new w(verificationId, smsCode);
    }

    public static class a_2 {
    }

    public abstract static class b_2 {
        public abstract void b(String verificationId, a_2 token);

        public abstract void c(w credential);

        public abstract void d(FirebaseException e);
    }
}
