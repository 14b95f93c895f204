// Stands in for Firestore's Query: equality filters, orderBy on several fields (documents lacking an
// ordered field drop out), startAfter a snapshot and limit.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import d.f.c.s.o0.m;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    final FirebaseFirestore store;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;
    private long limit = -1;
    private DocumentSnapshot after;

    /** The sort direction. */
    public enum Direction {
        ASCENDING, DESCENDING
    }

    protected Query(FirebaseFirestore store, String path) {
        this.store = store;
        this.path = path;
        filters = new ArrayList<>();
        orders = new ArrayList<>();
    }

    protected Query(Query base) {
        store = base.store;
        path = base.path;
        filters = new ArrayList<>(base.filters);
        orders = new ArrayList<>(base.orders);
        limit = base.limit;
        after = base.after;
    }

    public Query orderBy(String field, Direction direction) {
        Query q = new Query(this);
        q.orders.add(new Object[] {field, direction == Direction.DESCENDING});
        return q;
    }

    public Query limit(long count) {
        Query q = new Query(this);
        // Any value is kept here: 0 yields no documents and a negative value means no limit,
        // whereas Firestore's limit throws IllegalArgumentException unless the count is positive.
        q.limit = count;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = new Query(this);
        q.after = snapshot;
        return q;
    }

    public Task<QuerySnapshot> get() {
        return Tasks.forResult(run());
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return store.watch(this, null, m.a, (EventListener) listener);
    }

    public Query whereEqualTo(String field, Object value) {
        Query q = new Query(this);
        q.filters.add(new Object[] {field, FirebaseFirestore.norm(value, null)});
        return q;
    }

    QuerySnapshot run() {
        List<QueryDocumentSnapshot> found = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, Map<String, Object>> e : store.docs.entrySet()) {
                String docPath = e.getKey();
                if (docPath.substring(0, docPath.lastIndexOf('/')).equals(path) && matches(e.getValue())) {
                    found.add(new QueryDocumentSnapshot(store, docPath, (Map<String, Object>) FirebaseFirestore.norm(e.getValue(), null)));
                }
            }
        }
        found.sort(this::compare);
        if (after != null) {
            found.removeIf(doc -> compare(doc, after) <= 0);
        }
        if (limit >= 0 && found.size() > limit) {
            found = new ArrayList<>(found.subList(0, (int) limit));
        }
        return new QuerySnapshot(found);
    }

    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            if (!doc.containsKey(f[0]) || FirebaseFirestore.compare(doc.get(f[0]), f[1]) != 0) {
                return false;
            }
        }
        for (Object[] o : orders) {
            // Only top-level keys count; a dotted name such as a.b is not followed into nested
            // maps as Firestore does.
            if (!doc.containsKey(o[0])) {
                return false;
            }
        }
        return true;
    }

    private int compare(DocumentSnapshot a, DocumentSnapshot b) {
        boolean descending = false;
        for (Object[] o : orders) {
            descending = (Boolean) o[1];
            int c = FirebaseFirestore.compare(a.get((String) o[0]), b.get((String) o[0]));
            if (c != 0) {
                return descending ? -c : c;
            }
        }
        int c = a.getId().compareTo(b.getId());
        return descending ? -c : c;
    }
}
