// Stands in for FirebaseApp: the default app and its components (one instance of each).
package com.google.firebase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    public final Components components = new Components();

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }

    /**
     * Does nothing here, whereas FirebaseApp throws IllegalStateException once the app is deleted.
     */
    public void checkNotDeleted() {
    }

    public static final class Components {
        private final Map<Class<?>, Object> instances = new ConcurrentHashMap<>();

        public <T> T get(Class<T> type) {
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
