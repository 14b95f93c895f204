// Stands in for PhoneAuthCredential: a verification id and the code typed for it.
package d.f.c.m;

public class w {
    public final String verificationId;
    public final String smsCode;

    public w(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }
}
