// Stands in for the continuation of an Auth API call: reports the outcome of the verify call to the
// callbacks it holds (code sent with the verification id, or failed), on the call's executor.
package d.f.c.m.c0.a;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import com.google.firebase.FirebaseException;

import d.f.c.m.x;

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
            List<x.b_2> callbacks;
            synchronized (call.h) {
                callbacks = new ArrayList<>(call.h);
            }
            for (x.b_2 callback : callbacks) {
                if (task.isSuccessful()) {
                    callback.b(task.getResult(), new x.a_2());
                } else {
                    callback.d((FirebaseException) task.getException());
                }
            }
        });
        return task;
    }
}
