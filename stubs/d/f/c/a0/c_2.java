// Stands in for Remote Config's activate continuation: copies a newly fetched container over the
// active one; the result tells whether it did.
package d.f.c.a0;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

import java.util.List;

public class c_2 implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final FirebaseRemoteConfig config;
    private final Task<ConfigContainer> fetched;
    private final Task<ConfigContainer> active;

    public c_2(FirebaseRemoteConfig config, Task<ConfigContainer> fetched, Task<ConfigContainer> active) {
        this.config = config;
        this.fetched = fetched;
        this.active = active;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> all) {
        // Unlike Remote Config, this compares containers by identity rather than by fetch time,
        // and it does not clear the fetched cache after activating.
        if (!fetched.isSuccessful() || fetched.getResult() == null
                || active.isSuccessful() && active.getResult() == fetched.getResult()) {
            return Tasks.forResult(false);
        }
        config.activatedConfigsCache.put(fetched.getResult());
        return Tasks.forResult(true);
    }
}
