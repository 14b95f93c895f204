// Stands in for FirebaseFirestoreException under its short name.
package d.f.c.s;

import com.google.firebase.firestore.FirebaseFirestoreException;

public class n extends FirebaseFirestoreException {
    public n(String message, Code code) {
        super(message, code);
    }
}
