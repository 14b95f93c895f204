// Stands in for Remote Config's ConfigCacheClient: holds one container (fetched, active or defaults).
package d.f.c.a0.p;

import d.f.a.b.l.i_2;

public class ConfigCache {
    volatile f_2 container;

    public i_2<f_2> b() {
        return d.d.a.a.a_2.V(container);
    }

    public i_2<f_2> e(f_2 value) {
        container = value;
        return d.d.a.a.a_2.V(value);
    }
}
