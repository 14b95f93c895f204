// Stands in for Firestore's CollectionReference under its short name.
package d.f.c.s;

import com.google.firebase.firestore.CollectionReference;
import com.google.firebase.firestore.FirebaseFirestore;
import d.f.a.b.l.i_2;
import d.f.c.s.o0.w;
import java.util.Map;

public class c_2 extends CollectionReference {
    public c_2(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public g_2 n(String id) {
        return (g_2) document(id);
    }

    /** Adds a document under an auto id. */
    public i_2<g_2> m(Map<String, ?> data) {
        g_2 doc = n(w.a());
        return doc.set(data).t(Runnable::run, done -> d.d.a.a.a_2.V(doc));
    }
}
