/*
 * Stand-in for the Firebase Realtime Database SDK, which is not served from Maven Central: an
 * in-memory JSON tree shared by the whole process. Writes apply at once; every listener whose
 * data changed (a change at, above or below its path) is then called on the main thread with the
 * new data, as Firebase calls its listeners. Only the members this app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Listener> listeners = new ArrayList<>();
    // The tree: maps of String keys to maps, String, Long, Double or Boolean. A map is never
    // changed once it is in the tree; a write copies the maps along its path.
    private Object root;

    private static class Listener {
        final List<String> path;
        final ValueEventListener listener;

        Listener(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, DatabaseReference.split(path));
    }

    synchronized void listen(List<String> path, ValueEventListener listener, boolean keep) {
        Listener registered = new Listener(path, listener);
        if (keep) {
            listeners.add(registered);
        }
        deliver(registered, keep, valueAt(root, path));
    }

    synchronized void unlisten(List<String> path, ValueEventListener listener) {
        listeners.removeIf(registered -> registered.listener == listener && registered.path.equals(path));
    }

    private synchronized boolean listening(Listener registered) {
        return listeners.contains(registered);
    }

    /** Applies all updates (path to new value, null removes) as one change. */
    synchronized void write(Map<List<String>, Object> updates) {
        Object before = root;
        for (Map.Entry<List<String>, Object> update : updates.entrySet()) {
            root = replace(root, update.getKey(), 0, normalize(update.getValue()));
        }
        for (Listener registered : listeners) {
            Object value = valueAt(root, registered.path);
            if (!Objects.equals(valueAt(before, registered.path), value)) {
                deliver(registered, true, value);
            }
        }
    }

    /** Calls the listener on the main thread, unless it was kept and has been removed since. */
    private void deliver(final Listener registered, final boolean kept, final Object value) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!kept || listening(registered)) {
                    registered.listener.onDataChange(new DataSnapshot(value));
                }
            }
        });
    }

    static Object valueAt(Object node, List<String> path) {
        for (String key : path) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return node;
    }

    private static Object replace(Object node, List<String> path, int depth, Object value) {
        if (depth == path.size()) {
            return value;
        }
        Map<String, Object> map = new HashMap<>();
        if (node instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) node).entrySet()) {
                map.put((String) entry.getKey(), entry.getValue());
            }
        }
        String key = path.get(depth);
        Object child = replace(map.get(key), path, depth + 1, value);
        if (child == null) {
            map.remove(key);
        } else {
            map.put(key, child);
        }
        return map.isEmpty() ? null : map;
    }

    /** Turns a written value into tree form: whole numbers become Long, as Firebase stores them. */
    private static Object normalize(Object value) {
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                Object child = normalize(entry.getValue());
                if (child != null) {
                    map.put(String.valueOf(entry.getKey()), child);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && Math.abs(number) < 0x1p63) {
                return ((Number) value).longValue();
            }
            return number;
        }
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        throw new IllegalArgumentException("Can't store a value of type " + value.getClass().getName());
    }
}
