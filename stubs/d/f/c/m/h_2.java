// Stands in for FirebaseAuthInvalidCredentialsException.
package d.f.c.m;

import com.google.firebase.FirebaseException;

public class h_2 extends FirebaseException {
    public h_2(String message) {
        super(message);
    }
}
