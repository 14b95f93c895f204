// Stands in for Firestore's DocumentSnapshot under its short name.
package d.f.c.s;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import java.util.Date;
import java.util.Map;

public class h_2 extends DocumentSnapshot {
    public h_2(FirebaseFirestore store, String path, Map<String, Object> data) {
        super(store, path, data);
    }

    public boolean b() {
        return exists();
    }

    public Object d(String field) {
        return get(field);
    }

    public Date f(String field) {
        return getDate(field);
    }

    public String g() {
        return getId();
    }

    public Long i(String field) {
        return getLong(field);
    }

    public <T> T k(String field, Class<T> type) {
        return get(field, type);
    }

    public <T> T l(Class<T> type) {
        return toObject(type);
    }
}
