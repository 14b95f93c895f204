// Stands in for Firestore's FieldValue: server timestamp, increment, arrayUnion and arrayRemove.
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public final class FieldValue {
    private final int kind;
    private final Object operand;

    private FieldValue(int kind, Object operand) {
        this.kind = kind;
        this.operand = operand;
    }

    public static FieldValue serverTimestamp() {
        return new FieldValue(0, null);
    }

    public static FieldValue increment(long by) {
        return new FieldValue(1, by);
    }

    public static FieldValue arrayUnion(Object... elements) {
        return new FieldValue(2, FirebaseFirestore.norm(Arrays.asList(elements), null));
    }

    public static FieldValue arrayRemove(Object... elements) {
        return new FieldValue(3, FirebaseFirestore.norm(Arrays.asList(elements), null));
    }

    /** The new value of a field that held old. */
    Object apply(Object old) {
        if (kind == 0) {
            // Takes the local clock at write time, where Firestore fills in the server's time.
            return new Date();
        }
        if (kind == 1) {
            if (old instanceof Long) {
                return (Long) old + (Long) operand;
            }
            return old instanceof Double ? (Double) old + (Long) operand : operand;
        }
        List<Object> list = old instanceof List ? new ArrayList<>((List<?>) old) : new ArrayList<>();
        for (Object element : (List<?>) operand) {
            if (kind == 3) {
                list.removeIf(element::equals);
            } else if (!list.contains(element)) {
                list.add(element);
            }
        }
        return list;
    }
}
