// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): the data at a path, as
// it was when the event was raised.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String path) {
        return new DataSnapshot(FirebaseDatabase.valueAt(value, DatabaseReference.split(path)));
    }

    /** A map for a node with children, else String, Long, Double or Boolean; null where nothing is. */
    public Object getValue() {
        return value;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        if (value == null) {
            return null;
        }
        if (type == Double.class || type == double.class) {
            return (T) Double.valueOf(((Number) value).doubleValue());
        }
        if (type == Long.class || type == long.class) {
            return (T) Long.valueOf(((Number) value).longValue());
        }
        return type.cast(value);
    }

    /** Children in Firebase's key order: whole-number keys by value, then the others by text. */
    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            TreeMap<String, Object> sorted = new TreeMap<>((a, b) -> {
                boolean numberA = a.matches("-?(0|[1-9]\\d{0,17})");
                boolean numberB = b.matches("-?(0|[1-9]\\d{0,17})");
                if (numberA && numberB) {
                    return Long.compare(Long.parseLong(a), Long.parseLong(b));
                }
                return numberA != numberB ? (numberA ? -1 : 1) : a.compareTo(b);
            });
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                sorted.put((String) entry.getKey(), entry.getValue());
            }
            for (Object child : sorted.values()) {
                children.add(new DataSnapshot(child));
            }
        }
        return children;
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }
}
