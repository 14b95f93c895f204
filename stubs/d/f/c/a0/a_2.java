// Stands in for a Remote Config success continuation that ends in an empty result.
package d.f.c.a0;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

public final class a_2 implements SuccessContinuation<d.f.c.a0.p.f_2, Void> {
    public static final a_2 a = new a_2();

    @Override
    public Task<Void> then(d.f.c.a0.p.f_2 result) {
        return d.d.a.a.a_2.V(null);
    }
}
