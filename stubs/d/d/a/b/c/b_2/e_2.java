// Stand-in for FirebaseUI Firestore's FirestoreDataSource.Factory (short name).
package d.d.a.b.c.b_2;

import com.firebase.ui.firestore.paging.FirestoreDataSource;
import com.google.firebase.firestore.Query;
import com.google.firebase.firestore.Source;

public class e_2 extends FirestoreDataSource.Factory {
    public e_2(Query query, Source source) {
        super(query, source);
    }
}
