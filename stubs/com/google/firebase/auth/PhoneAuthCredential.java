// Stands in for PhoneAuthCredential: a verification id and the code typed for it.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    public final String verificationId;
    public final String smsCode;

    public PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
