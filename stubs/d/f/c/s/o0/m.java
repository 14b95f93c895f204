// Stands in for Firestore's executors under their short name: a is the main-thread callback executor.
package d.f.c.s.o0;

import com.google.android.gms.tasks.TaskExecutors;
import java.util.concurrent.Executor;

public final class m {
    public static final Executor a = TaskExecutors.MAIN_THREAD;
}
