// Stands in for the verify-phone-number call of Firebase Auth's internal API: its result is the
// verification id.
package d.f.c.m.c0.a;

import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;

import d.f.a.b.g.d.n1;
import d.f.a.b.l.i0;

public class j0 extends w0 {
    private final n1 request;

    public j0(n1 request) {
        this.request = request;
    }

    @Override
    i0<String> run(h_2 api) {
        i0<String> task = new i0<>();
        try {
            task.setResult(api.sendCode(request.phoneNumber));
        } catch (FirebaseAuthInvalidCredentialsException e) {
            task.setException(e);
        }
        return task;
    }
}
