// Stands in for Firestore's CollectionReference.
package com.google.firebase.firestore;

import d.f.c.s.g_2;

public class CollectionReference extends Query {
    protected CollectionReference(FirebaseFirestore store, String path) {
        super(store, path);
    }

    public DocumentReference document(String id) {
        return new g_2(store, path + "/" + id);
    }
}
