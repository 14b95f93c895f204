// Stand-in for FirebaseUI Firestore's ClassSnapshotParser (short name).
package d.d.a.b;

import com.firebase.ui.firestore.ClassSnapshotParser;

public class a_2<T> extends ClassSnapshotParser<T> {
    public a_2(Class<T> modelClass) {
        super(modelClass);
    }
}
