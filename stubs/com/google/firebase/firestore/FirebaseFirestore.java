// Stands in for Cloud Firestore: documents kept in memory by path ("collection/id"), loaded from and
// saved to the JSON file named by the setting firestore.file; snapshot listeners rerun on each write.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.Executor;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FirebaseFirestore {
    private static FirebaseFirestore instance;
    final Map<String, Map<String, Object>> docs = new TreeMap<>();
    private final List<Watch> watches = new ArrayList<>();
    private final File file;
    private String stamp;

    protected FirebaseFirestore() {
        String name = System.getProperty("firestore.file");
        file = name == null ? null : new File(name);
        if (file != null && file.isFile()) {
            try {
                JSONObject root = new JSONObject(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                for (Iterator<String> it = root.keys(); it.hasNext(); ) {
                    String path = it.next();
                    docs.put(path, (Map<String, Object>) norm(fromJson(root.get(path)), null));
                }
            } catch (IOException | JSONException | ParseException e) {
                throw new IllegalStateException("Cannot read " + file, e);
            }
        }
        stamp = stampNow();
    }

    private static String stampNow() {
        String name = System.getProperty("firestore.file");
        return name + "@" + (name == null ? 0 : new File(name).lastModified());
    }

    /** The shared instance, read anew when the setting or the file changed from outside. */
    public static synchronized FirebaseFirestore getInstance() {
        // Firestore keeps one instance per app, but this one is replaced whenever the
        // firestore.file setting or the file's modified time differs from the saved stamp, so
        // documents and listeners held by the old instance no longer see later writes.
        if (instance == null || !instance.stamp.equals(stampNow())) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    synchronized DocumentSnapshot snapshot(String path) {
        Map<String, Object> doc = docs.get(path);
        return new DocumentSnapshot(this, path, doc == null ? null : (Map<String, Object>) norm(doc, null));
    }

    /** Replaces (merge false), updates (merge true) or deletes (fields null) a document. */
    Task<Void> write(String path, Map<String, ?> fields, boolean merge) {
        synchronized (this) {
            Map<String, Object> old = docs.get(path);
            if (merge && old == null) {
                return Tasks.forException(new FirebaseFirestoreException("No document to update: " + path,
                        FirebaseFirestoreException.Code.NOT_FOUND));
            }
            if (fields == null) {
                docs.remove(path);
            } else {
                Map<String, Object> doc = merge ? new LinkedHashMap<>(old) : new LinkedHashMap<>();
                for (Map.Entry<String, ?> e : fields.entrySet()) {
                    // Each key is stored as one literal field name, whereas Firestore's update
                    // reads dots in a key as a path into nested maps, so "a.b" would set b inside
                    // a there.
                    doc.put(e.getKey(), norm(e.getValue(), merge ? old.get(e.getKey()) : null));
                }
                docs.put(path, doc);
            }
            save();
            String parent = path.substring(0, path.lastIndexOf('/'));
            for (Watch w : new ArrayList<>(watches)) {
                // Every write under a watched collection reruns the query and calls its listener
                // even when the results did not change; by default Firestore raises a query event
                // only when the results change.
                if (path.equals(w.doc) || w.query != null && parent.equals(w.query.path)) {
                    w.fire();
                }
            }
        }
        return Tasks.forResult(null);
    }

    ListenerRegistration watch(Query query, String doc, Executor executor, EventListener<Object> listener) {
        Watch w = new Watch(query, doc, executor, listener);
        synchronized (this) {
            watches.add(w);
            w.fire();
        }
        return w;
    }

    private class Watch implements ListenerRegistration {
        final Query query;
        final String doc;
        final Executor executor;
        final EventListener<Object> listener;
        volatile boolean live = true;

        Watch(Query query, String doc, Executor executor, EventListener<Object> listener) {
            this.query = query;
            this.doc = doc;
            this.executor = executor;
            this.listener = listener;
        }

        void fire() {
            Object value = query != null ? query.run() : snapshot(doc);
            executor.execute(() -> {
                if (live) {
                    listener.onEvent(value, null);
                }
            });
        }

        @Override
        public void remove() {
            live = false;
            synchronized (FirebaseFirestore.this) {
                watches.remove(this);
            }
        }
    }

    private void save() {
        if (file == null) {
            return;
        }
        try {
            JSONObject root = new JSONObject();
            for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) {
                root.put(e.getKey(), toJson(e.getValue()));
            }
            Files.write(file.toPath(), root.toString(2).getBytes(StandardCharsets.UTF_8));
            stamp = stampNow();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot write " + file, e);
        }
    }

    private static SimpleDateFormat dateFormat() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format;
    }

    private static Object fromJson(Object v) throws JSONException, ParseException {
        if (v instanceof JSONObject) {
            JSONObject o = (JSONObject) v;
            if (o.length() == 1 && o.has("$date")) {
                return dateFormat().parse(o.getString("$date"));
            }
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> it = o.keys(); it.hasNext(); ) {
                String key = it.next();
                map.put(key, fromJson(o.get(key)));
            }
            return map;
        }
        if (v instanceof JSONArray) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < ((JSONArray) v).length(); i++) {
                list.add(fromJson(((JSONArray) v).get(i)));
            }
            return list;
        }
        return v == JSONObject.NULL ? null : v;
    }

    private static Object toJson(Object v) throws JSONException {
        if (v instanceof Date) {
            return new JSONObject().put("$date", dateFormat().format((Date) v));
        }
        if (v instanceof Map) {
            JSONObject o = new JSONObject();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                o.put((String) e.getKey(), toJson(e.getValue()));
            }
            return o;
        }
        if (v instanceof List) {
            JSONArray a = new JSONArray();
            for (Object item : (List<?>) v) {
                a.put(toJson(item));
            }
            return a;
        }
        return v == null ? JSONObject.NULL : v;
    }

    /** A stored copy of a value: whole numbers as Long, decimals as Double, field values applied to old. */
    static Object norm(Object v, Object old) {
        if (v instanceof FieldValue) {
            return ((FieldValue) v).apply(old);
        }
        if (v instanceof Integer || v instanceof Short || v instanceof Byte) {
            return ((Number) v).longValue();
        }
        if (v instanceof Float) {
            return ((Float) v).doubleValue();
        }
        if (v instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) v) {
                list.add(norm(item, null));
            }
            return list;
        }
        if (v instanceof Map) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                map.put((String) e.getKey(), norm(e.getValue(), null));
            }
            return map;
        }
        if (v == null || v instanceof Long || v instanceof Double || v instanceof String
                || v instanceof Boolean || v instanceof Date) {
            return v;
        }
        // Custom objects, Timestamp, GeoPoint, Blob and DocumentReference values end up here,
        // while Firestore's set and update accept them.
        throw new IllegalArgumentException("Unsupported type: " + v.getClass().getName());
    }

    /** Firestore's value order: null, booleans, numbers, dates, strings, arrays, maps. */
    static int compare(Object a, Object b) {
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return Integer.compare(ra, rb);
        }
        if (a instanceof Long && b instanceof Long) {
            return Long.compare((Long) a, (Long) b);
        }
        if (a instanceof Number) {
            // Double.compare sorts NaN above every number here, whereas Firestore sorts NaN below
            // all numbers.
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof List) {
            List<?> x = (List<?>) a;
            List<?> y = (List<?>) b;
            for (int i = 0; i < Math.min(x.size(), y.size()); i++) {
                int c = compare(x.get(i), y.get(i));
                if (c != 0) {
                    return c;
                }
            }
            return Integer.compare(x.size(), y.size());
        }
        if (a instanceof Comparable) {
            return ((Comparable<Object>) a).compareTo(b);
        }
        // Maps end up here and compare by their text form, whereas Firestore compares maps key by
        // key.
        return String.valueOf(a).compareTo(String.valueOf(b));
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof Date ? 3
                : v instanceof String ? 4 : v instanceof List ? 5 : 6;
    }
}
