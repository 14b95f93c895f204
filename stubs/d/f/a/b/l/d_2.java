// Stands in for Play-services OnCompleteListener under its short name (the task comes as i_2).
package d.f.a.b.l;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

@FunctionalInterface
public interface d_2<T> extends OnCompleteListener<T> {
    void a(i_2<T> task);

    @Override
    default void onComplete(Task<T> task) {
        a((i_2<T>) task);
    }
}
