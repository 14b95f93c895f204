// Stands in for Firestore's CollectionReference.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import d.f.c.s.o0.w;
import java.util.Map;

public class CollectionReference extends Query {
    protected CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    /**
     * Nothing checks id here, where Firestore throws on a null path.
     */
    public DocumentReference document(String id) {
        return new DocumentReference(store, path + "/" + id);
    }

    /** Adds a document under an auto id. */
    public Task<DocumentReference> add(Map<String, ?> data) {
        DocumentReference doc = document(w.a());
        return doc.set(data).onSuccessTask(Runnable::run, done -> Tasks.forResult(doc));
    }
}
