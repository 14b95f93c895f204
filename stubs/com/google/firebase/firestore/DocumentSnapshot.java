// Stands in for Firestore's DocumentSnapshot: a copy of one document's fields (null when missing).
package com.google.firebase.firestore;

import d.f.c.s.o0.k;
import java.util.Date;
import java.util.Map;

public class DocumentSnapshot {
    private final FirebaseFirestore store;
    private final String path;
    private final Map<String, Object> data;

    protected DocumentSnapshot(FirebaseFirestore store, String path, Map<String, Object> data) {
        this.store = store;
        this.path = path;
        this.data = data;
    }

    public boolean exists() {
        return data != null;
    }

    public Object get(String field) {
        // Reads only a top-level key; Firestore treats dots in the name as a path into nested
        // maps.
        return data == null ? null : data.get(field);
    }

    public <T> T get(String field, Class<T> type) {
        return k.a(get(field), type, new k.c_2(null, field), null);
    }

    public Date getDate(String field) {
        return get(field, Date.class);
    }

    public Long getLong(String field) {
        return get(field, Long.class);
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    public DocumentReference getReference() {
        return new DocumentReference(store, path);
    }

    public <T> T toObject(Class<T> type) {
        return data == null ? null : k.a(data, type, null, getId());
    }
}
