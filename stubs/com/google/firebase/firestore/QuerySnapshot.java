// Stands in for Firestore's QuerySnapshot: the documents a query found, in order.
package com.google.firebase.firestore;

import d.f.c.s.z;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class QuerySnapshot implements Iterable<z> {
    protected final List<z> docs;

    protected QuerySnapshot(List<z> docs) {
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
    public Iterator<z> iterator() {
        return docs.iterator();
    }
}
