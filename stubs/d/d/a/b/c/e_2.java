// Stand-in for FirebaseUI Firestore's FirestorePagingOptions (short name).
package d.d.a.b.c;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import com.firebase.ui.firestore.ClassSnapshotParser;
import com.firebase.ui.firestore.paging.FirestorePagingOptions;
import com.google.firebase.firestore.DocumentSnapshot;

public class e_2<T> extends FirestorePagingOptions<T> {
    public e_2(LiveData<PagedList<DocumentSnapshot>> data, ClassSnapshotParser<T> parser,
            DiffUtil.ItemCallback<DocumentSnapshot> diffCallback, LifecycleOwner owner, Object unused) {
        super(data, parser, diffCallback, owner, unused);
    }
}
