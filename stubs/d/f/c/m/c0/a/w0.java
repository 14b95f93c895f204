// Stands in for a call of Firebase Auth's internal API: the callbacks it reports to (h), the
// activity (i) and the executor (j) they run on; a_2 is the stop callback that drops them.
package d.f.c.m.c0.a;

import android.app.Activity;

import com.google.android.gms.common.api.internal.LifecycleCallback;
import com.google.android.gms.common.api.internal.LifecycleFragment;

import com.google.firebase.FirebaseApp;
import com.google.firebase.auth.PhoneAuthProvider;

import d.f.a.b.l.i0;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Executor;

public abstract class w0 {
    public final List<PhoneAuthProvider.OnVerificationStateChangedCallbacks> h = new ArrayList<>();
    public Activity i;
    public Executor j;

    public w0 c(FirebaseApp app) {
        Objects.requireNonNull(app, "firebaseApp cannot be null");
        return this;
    }

    abstract i0<String> run(h_2 api);

    public static final class a_2 extends LifecycleCallback {
        private final List<PhoneAuthProvider.OnVerificationStateChangedCallbacks> callbacks;

        public a_2(LifecycleFragment fragment, List<PhoneAuthProvider.OnVerificationStateChangedCallbacks> callbacks) {
            super(fragment);
            this.callbacks = callbacks;
            fragment.addCallback("PhoneAuthActivityStopCallback", this);
        }

        @Override
        public void onStop() {
            synchronized (callbacks) {
                callbacks.clear();
            }
        }
    }
}
