// Stands in for the phone verification request of Firebase Auth's internal API.
package d.f.a.b.g.d;

public class n1 {
    public final String phoneNumber;

    public n1(String phoneNumber, long timeoutSeconds, boolean requireSmsValidation, String languageHeader,
              String tenantId, String recaptchaToken) {
        this.phoneNumber = phoneNumber;
    }
}
