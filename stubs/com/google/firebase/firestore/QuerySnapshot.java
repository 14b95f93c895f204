// Stands in for Firestore's QuerySnapshot: the documents a query found, in order.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Unlike Firestore's QuerySnapshot, this stub carries no query, metadata or document changes.
 */
public class QuerySnapshot implements Iterable<QueryDocumentSnapshot> {
    protected final List<QueryDocumentSnapshot> docs;

    protected QuerySnapshot(List<QueryDocumentSnapshot> docs) {
        this.docs = Collections.unmodifiableList(docs);
    }

    public List<DocumentSnapshot> getDocuments() {
        return new ArrayList<>(docs);
    }

    public boolean isEmpty() {
        return docs.isEmpty();
    }

    public int size() {
        return docs.size();
    }

    @Override
    public Iterator<QueryDocumentSnapshot> iterator() {
        return docs.iterator();
    }
}
