// Stands in for FirebaseApp: the default app and its components (one instance of each).
package d.f.c;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class d_2 {
    private static final d_2 DEFAULT = new d_2();

    public final Components d_4 = new Components();

    public static d_2 c() {
        return DEFAULT;
    }

    public void a() {
    }

    public static final class Components {
        private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

        public <T> T a(Class<T> type) {
            return type.cast(instances.computeIfAbsent(type, t -> {
                try {
                    return t.getConstructor().newInstance();
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }));
        }
    }
}
