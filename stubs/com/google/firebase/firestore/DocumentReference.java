// Stands in for Firestore's DocumentReference: get, set (replaces), update (fails NOT_FOUND when
// the document is missing), delete and a snapshot listener.
package com.google.firebase.firestore;

import android.app.Activity;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import d.f.c.s.j0.q;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.Executor;

public class DocumentReference {
    final FirebaseFirestore store;
    final String path;

    protected DocumentReference(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(store.snapshot(path));
    }

    public Task<Void> set(Map<String, ?> data) {
        return store.write(path, data, false);
    }

    public Task<Void> update(Map<String, ?> data) {
        return store.write(path, data, true);
    }

    public Task<Void> update(String field, Object value) {
        return update(Collections.singletonMap(field, value));
    }

    public Task<Void> delete() {
        return store.write(path, null, false);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ListenerRegistration addSnapshotListenerInternal(Executor executor, q.a_2 options, Activity activity,
            EventListener<DocumentSnapshot> listener) {
        // The options and activity are ignored, so the listener is never removed when the activity
        // stops, unlike Firestore's activity-scoped listeners.
        return store.watch(null, path, executor, (EventListener) listener);
    }
}
