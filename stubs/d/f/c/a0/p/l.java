// Stands in for Remote Config's ConfigGetParameterHandler: the active (a) and defaults (b) caches.
package d.f.c.a0.p;

public class l {
    public final ConfigCache a;
    public final ConfigCache b;

    public l(ConfigCache active, ConfigCache defaults) {
        a = active;
        b = defaults;
    }

    public static String a(ConfigCache cache, String key) {
        f_2 container = cache.get();
        return container == null ? null : container.configs.optString(key, null);
    }
}
