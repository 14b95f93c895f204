// Stands in for a Remote Config success continuation that ends in an empty result.
package d.f.c.a0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.remoteconfig.internal.ConfigContainer;

public final class a_2 implements SuccessContinuation<ConfigContainer, Void> {
    public static final a_2 a = new a_2();

    @Override
    public Task<Void> then(ConfigContainer result) {
        return Tasks.forResult(null);
    }
}
