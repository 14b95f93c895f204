// Stands in for the Play-services completion listener entry: runs its listener on its executor.
package d.f.a.b.l;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import java.util.concurrent.Executor;

public class w<T> {
    private final Executor executor;
    private volatile OnCompleteListener<T> listener;

    public w(Executor executor, OnCompleteListener<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(Task<T> task) {
        executor.execute(() -> {
            OnCompleteListener<T> current = listener;
            if (current != null) {
                current.onComplete(task);
            }
        });
    }

    void c() {
        listener = null;
    }
}
