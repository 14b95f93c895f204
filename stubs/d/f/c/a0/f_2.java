// Stands in for FirebaseRemoteConfig: its executor (b), caches fetched (c), active (d) and defaults
// (e, the active one kept in a file), fetch handler (f) and get handler (g).
package d.f.c.a0;

import d.f.c.a0.p.ConfigCache;
import d.f.c.a0.p.k;
import d.f.c.a0.p.l;

import java.util.concurrent.Executor;

public class f_2 {
    public final Executor b = Runnable::run;
    public final ConfigCache c = new ConfigCache();
    public final ConfigCache d = new ConfigCache(".active");
    public final ConfigCache e = new ConfigCache();
    public final k f = new k(c, b);
    public final l g = new l(d, e);
}
