// Stands in for Firestore's CustomClassMapper under its short name: maps stored values onto model
// classes through setters or public fields, fills @DocumentId properties, ignores extra fields.
package d.f.c.s.o0;

import com.google.firebase.firestore.DocumentId;
import java.lang.reflect.AccessibleObject;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Map;

public class k {
    /** The path of the field being read, for error messages. */
    public static class c_2 {
        private final c_2 parent;
        private final String name;

        public c_2(c_2 parent, String name) {
            this.parent = parent;
            this.name = name;
        }

        @Override
        public String toString() {
            return parent == null ? name : parent + "." + name;
        }
    }

    public static RuntimeException b(c_2 path, String reason) {
        String message = "Could not deserialize object. " + reason;
        return new RuntimeException(path == null ? message : message + " (found in field '" + path + "')");
    }

    /** value as type; a map becomes a new type object whose @DocumentId properties get id. */
    @SuppressWarnings("unchecked")
    public static <T> T a(Object value, Class<T> type, c_2 path, String id) {
        Class<?> boxed = box(type);
        if (value == null || boxed.isInstance(value)) {
            return (T) value;
        }
        // Firestore throws when a number is outside the target type's range, but intValue and the
        // like narrow it silently here, so a long of 2^32 + 1 becomes the int 1.
        if (value instanceof Number) {
            Number number = (Number) value;
            if (boxed == Integer.class) {
                return (T) Integer.valueOf(number.intValue());
            } else if (boxed == Long.class) {
                return (T) Long.valueOf(number.longValue());
            } else if (boxed == Double.class) {
                return (T) Double.valueOf(number.doubleValue());
            } else if (boxed == Float.class) {
                return (T) Float.valueOf(number.floatValue());
            }
        }
        // Unlike Firestore's mapper, this does not convert lists, enums or dates, so such a value
        // that is not already of the target type fails here.
        if (!(value instanceof Map)) {
            throw b(path, "Failed to convert value of type " + value.getClass().getName() + " to " + type.getSimpleName());
        }
        T bean;
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw b(path, "Class " + type.getName() + " does not define a no-argument constructor.");
        }
        for (Map.Entry<String, Object> e : ((Map<String, Object>) value).entrySet()) {
            put(bean, e.getKey(), e.getValue(), new c_2(path, e.getKey()));
        }
        if (id != null) {
            for (Method getter : type.getMethods()) {
                if (marked(getter)) {
                    String name = getter.getName().replaceFirst("^(get|is)", "");
                    put(bean, Character.toLowerCase(name.charAt(0)) + name.substring(1), id, path);
                }
            }
            for (Field field : type.getFields()) {
                if (marked(field)) {
                    put(bean, field.getName(), id, path);
                }
            }
        }
        return bean;
    }

    private static boolean marked(AccessibleObject member) {
        return member.isAnnotationPresent(DocumentId.class);
    }

    private static void put(Object bean, String name, Object value, c_2 path) {
        String setter = "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1);
        try {
            for (Method method : bean.getClass().getMethods()) {
                if (method.getName().equals(setter) && method.getParameterTypes().length == 1) {
                    Class<?> type = method.getParameterTypes()[0];
                    if (value != null || !type.isPrimitive()) {
                        method.invoke(bean, a(value, type, path, null));
                    }
                    return;
                }
            }
            // Firestore logs a warning for a property with no setter or field, or throws under
            // @ThrowOnExtraProperties, but an unknown name here is dropped silently.
            Field field = bean.getClass().getField(name);
            if (value != null || !field.getType().isPrimitive()) {
                field.set(bean, a(value, field.getType(), path, null));
            }
        } catch (NoSuchFieldException e) {
            // an extra field: ignored
        } catch (ReflectiveOperationException e) {
            throw b(path, e.toString());
        }
    }

    private static Class<?> box(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        return type == int.class ? Integer.class : type == long.class ? Long.class : type == double.class ? Double.class
                : type == float.class ? Float.class : type == boolean.class ? Boolean.class : type;
    }
}
