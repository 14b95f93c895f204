// Stands in for FirebaseAuthInvalidCredentialsException.
package d.f.c.m;

import d.f.c.e_2;

public class h_2 extends e_2 {
    public h_2(String message) {
        super(message);
    }
}
