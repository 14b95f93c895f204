// Stands in for the Play-services completion listener entry: runs its listener on its executor.
package d.f.a.b.l;

import java.util.concurrent.Executor;

public class w<T> {
    private final Executor executor;
    private volatile d_2<T> listener;

    public w(Executor executor, d_2<T> listener) {
        this.executor = executor;
        this.listener = listener;
    }

    void a(i_2<T> task) {
        executor.execute(() -> {
            d_2<T> current = listener;
            if (current != null) {
                current.a(task);
            }
        });
    }

    void c() {
        listener = null;
    }
}
