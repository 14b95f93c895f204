// Stand-in for FirebaseUI Firestore's DefaultSnapshotDiffCallback (short name).
package d.d.a.b.c;

import com.firebase.ui.firestore.ClassSnapshotParser;
import com.firebase.ui.firestore.paging.DefaultSnapshotDiffCallback;

public class a_2<T> extends DefaultSnapshotDiffCallback<T> {
    public a_2(ClassSnapshotParser<T> parser) {
        super(parser);
    }
}
