// Stands in for Firestore's Source under its short name.
package d.f.c.s;

import com.google.firebase.firestore.Source;

public final class e0 implements Source {
    public static final e0 DEFAULT = new e0();

    private e0() {
    }
}
