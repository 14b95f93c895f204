// Stand-in for FirebaseUI Firestore's ClassSnapshotParser: turns a document into a model object.
package com.firebase.ui.firestore;

import com.google.firebase.firestore.DocumentSnapshot;

public class ClassSnapshotParser<T> {
    private final Class<T> modelClass;

    public ClassSnapshotParser(Class<T> modelClass) {
        this.modelClass = modelClass;
    }

    public T parseSnapshot(DocumentSnapshot snapshot) {
        return snapshot.toObject(modelClass);
    }
}
