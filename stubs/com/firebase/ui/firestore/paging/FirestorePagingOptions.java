// Stand-in for FirebaseUI Firestore's FirestorePagingOptions: paged data, parser, diff callback, lifecycle owner.
package com.firebase.ui.firestore.paging;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.paging.PagedList;
import androidx.recyclerview.widget.DiffUtil;

import com.firebase.ui.firestore.ClassSnapshotParser;
import com.google.firebase.firestore.DocumentSnapshot;

public class FirestorePagingOptions<T> {
    final LiveData<PagedList<DocumentSnapshot>> data;
    final ClassSnapshotParser<T> parser;
    final DiffUtil.ItemCallback<DocumentSnapshot> diffCallback;
    final LifecycleOwner owner;

    // The last argument is the builder's unused marker (always null).
    public FirestorePagingOptions(LiveData<PagedList<DocumentSnapshot>> data, ClassSnapshotParser<T> parser,
            DiffUtil.ItemCallback<DocumentSnapshot> diffCallback, LifecycleOwner owner, Object unused) {
        this.data = data;
        this.parser = parser;
        this.diffCallback = diffCallback;
        this.owner = owner;
    }
}
