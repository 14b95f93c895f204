// Stands in for Firestore's Query: equality filters, orderBy on several fields (documents lacking an
// ordered field drop out), startAfter a snapshot and limit; the short members give the short types.
package com.google.firebase.firestore;

import d.f.a.b.l.i0;
import d.f.c.s.a0;
import d.f.c.s.o0.m;
import d.f.c.s.t;
import d.f.c.s.y;
import d.f.c.s.z;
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

    /** The sort direction; its values are those of the short y.a_2. */
    public interface Direction {
        Direction ASCENDING = y.a_2.ASCENDING;
        Direction DESCENDING = y.a_2.DESCENDING;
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
        Query q = new y(this);
        q.orders.add(new Object[] {field, direction == Direction.DESCENDING});
        return q;
    }

    public Query limit(long count) {
        Query q = new y(this);
        q.limit = count;
        return q;
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        Query q = new y(this);
        q.after = snapshot;
        return q;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public i0<QuerySnapshot> get() {
        return (i0) d();
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return store.watch(this, null, m.a, (EventListener) listener);
    }

    public Query whereEqualTo(String field, Object value) {
        return l(field, value);
    }

    public t a(EventListener<a0> listener) {
        return store.watch(this, null, m.a, (EventListener) listener);
    }

    public i0<a0> d() {
        return d.d.a.a.a_2.V(run());
    }

    public y f(long count) {
        return (y) limit(count);
    }

    public y g(String field, y.a_2 direction) {
        return (y) orderBy(field, direction);
    }

    public y i(DocumentSnapshot snapshot) {
        return (y) startAfter(snapshot);
    }

    public y l(String field, Object value) {
        Query q = new y(this);
        q.filters.add(new Object[] {field, FirebaseFirestore.norm(value, null)});
        return (y) q;
    }

    a0 run() {
        List<z> found = new ArrayList<>();
        synchronized (store) {
            for (Map.Entry<String, Map<String, Object>> e : store.docs.entrySet()) {
                String docPath = e.getKey();
                if (docPath.substring(0, docPath.lastIndexOf('/')).equals(path) && matches(e.getValue())) {
                    found.add(new z(store, docPath, (Map<String, Object>) FirebaseFirestore.norm(e.getValue(), null)));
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
        return new a0(found);
    }

    private boolean matches(Map<String, Object> doc) {
        for (Object[] f : filters) {
            if (!doc.containsKey(f[0]) || FirebaseFirestore.compare(doc.get(f[0]), f[1]) != 0) {
                return false;
            }
        }
        for (Object[] o : orders) {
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
