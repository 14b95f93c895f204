// Stands in for the Preconditions helper Firestore ships, under its short name.
package d.f.b.e.a;

public final class a_2 {
    public static <T> T g(T reference, Object message) {
        if (reference == null) {
            throw new NullPointerException(String.valueOf(message));
        }
        return reference;
    }
}
