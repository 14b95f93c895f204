// Stands in for Firestore's DocumentReference under its short name.
package d.f.c.s;

import com.google.firebase.firestore.DocumentReference;
import com.google.firebase.firestore.FirebaseFirestore;
import d.f.a.b.l.i0;
import java.util.Map;

public class g_2 extends DocumentReference {
    public g_2(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public i0<Void> b() {
        return delete();
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public i0<h_2> c() {
        return (i0) get();
    }

    public i0<Void> e(Map<String, ?> data) {
        return set(data);
    }

    public i0<Void> g(Map<String, ?> data) {
        return update(data);
    }
}
