// Stands in for PhoneAuthProvider, its ForceResendingToken and its
// OnVerificationStateChangedCallbacks (onCodeSent, onVerificationCompleted, onVerificationFailed).
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class PhoneAuthProvider {
    public static PhoneAuthCredential getCredential(String verificationId, String smsCode) {
        return new PhoneAuthCredential(verificationId, smsCode);
    }

    public static class ForceResendingToken {
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        /**
         * Abstract here, while the real onCodeSent has an empty default body.
         */
        public abstract void onCodeSent(String verificationId, ForceResendingToken token);

        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);
    }
}
