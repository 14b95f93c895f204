// Stands in for Firestore's QueryDocumentSnapshot under its short name.
package d.f.c.s;

import com.google.firebase.firestore.FirebaseFirestore;
import com.google.firebase.firestore.QueryDocumentSnapshot;
import java.util.Map;

public class z extends QueryDocumentSnapshot {
    public z(FirebaseFirestore store, String path, Map<String, Object> data) {
        super(store, path, data);
    }
}
