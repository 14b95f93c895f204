// Stands in for the Play-services whenAllComplete continuation: gives the list of finished tasks.
package d.f.a.b.l;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class k0 implements Continuation<Void, Task<List<Task<?>>>> {
    private final Collection<? extends Task<?>> tasks;

    public k0(Collection<? extends Task<?>> tasks) {
        this.tasks = tasks;
    }

    @Override
    public Task<List<Task<?>>> then(Task<Void> task) {
        return Tasks.forResult(new ArrayList<>(tasks));
    }
}
