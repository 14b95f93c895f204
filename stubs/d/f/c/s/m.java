// Stands in for FirebaseFirestore under its short name.
package d.f.c.s;

import com.google.firebase.firestore.FirebaseFirestore;

public class m extends FirebaseFirestore {
    public m() {
    }

    public static m b() {
        return (m) getInstance();
    }

    public c_2 a(String path) {
        return (c_2) collection(path);
    }
}
