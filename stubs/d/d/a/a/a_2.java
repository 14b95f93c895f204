// Stands in for the Play-services Tasks helper under its short name: K1 adds the whenAll counter
// to a task as its success and failure listener.
package d.d.a.a;

import com.google.android.gms.tasks.Task;
import d.f.a.b.l.n;

public final class a_2 {
    public static void K1(Task<?> task, n counter) {
        task.addOnSuccessListener(Runnable::run, counter);
        task.addOnFailureListener(Runnable::run, counter);
    }
}
