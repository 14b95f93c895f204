// Stands in for the continuation of an Auth API call: reports the outcome of the verify call to the
// callbacks it holds (code sent with the verification id, or failed), on the call's executor.
package d.f.c.m.c0.a;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseException;
import com.google.firebase.auth.PhoneAuthProvider;

import java.util.ArrayList;
import java.util.List;

public class g_2 implements Continuation<String, Task<String>> {
    private final w0 call;

    public g_2(h_2 api, w0 call) {
        this.call = call;
    }

    @Override
    public Task<String> then(Task<String> task) {
        call.j.execute(() -> {
            List<PhoneAuthProvider.OnVerificationStateChangedCallbacks> callbacks;
            synchronized (call.h) {
                callbacks = new ArrayList<>(call.h);
            }
            for (PhoneAuthProvider.OnVerificationStateChangedCallbacks callback : callbacks) {
                if (task.isSuccessful()) {
                    callback.onCodeSent(task.getResult(), new PhoneAuthProvider.ForceResendingToken());
                } else {
                    callback.onVerificationFailed((FirebaseException) task.getException());
                }
            }
        });
        return task;
    }
}
