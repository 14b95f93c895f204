// Stands in for Play-services TaskExecutors under its short name.
package d.f.a.b.l;

import com.google.android.gms.tasks.TaskExecutors;
import java.util.concurrent.Executor;

public final class k {
    public static final Executor a = TaskExecutors.MAIN_THREAD;
}
