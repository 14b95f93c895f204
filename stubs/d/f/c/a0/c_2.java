// Stands in for Remote Config's activate continuation: copies a newly fetched container over the
// active one; the result tells whether it did.
package d.f.c.a0;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;

import d.f.a.b.l.i_2;

import java.util.List;

public class c_2 implements Continuation<List<Task<?>>, Task<Boolean>> {
    private final f_2 config;
    private final i_2<d.f.c.a0.p.f_2> fetched;
    private final i_2<d.f.c.a0.p.f_2> active;

    public c_2(f_2 config, i_2<d.f.c.a0.p.f_2> fetched, i_2<d.f.c.a0.p.f_2> active) {
        this.config = config;
        this.fetched = fetched;
        this.active = active;
    }

    @Override
    public Task<Boolean> then(Task<List<Task<?>>> all) {
        if (!fetched.r() || fetched.n() == null || active.r() && active.n() == fetched.n()) {
            return d.d.a.a.a_2.V(false);
        }
        config.d.e(fetched.n());
        return d.d.a.a.a_2.V(true);
    }
}
