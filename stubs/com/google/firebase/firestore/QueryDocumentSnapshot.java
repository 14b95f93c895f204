// Stands in for Firestore's QueryDocumentSnapshot: a document that a query found.
package com.google.firebase.firestore;

import d.f.c.s.h_2;
import java.util.Map;

public class QueryDocumentSnapshot extends h_2 {
    protected QueryDocumentSnapshot(FirebaseFirestore store, String path, Map<String, Object> data) {
        super(store, path, data);
    }
}
