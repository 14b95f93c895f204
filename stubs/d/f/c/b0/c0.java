// Stands in for Firebase Storage's task scheduler under its short name: c runs storage work off the
// main thread.
package d.f.c.b0;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class c0 {
    public static final Executor c = Executors.newCachedThreadPool(r -> {
        Thread thread = new Thread(r, "storage");
        thread.setDaemon(true);
        return thread;
    });
}
