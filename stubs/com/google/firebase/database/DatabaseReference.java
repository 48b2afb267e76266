// Part of the Firebase Realtime Database stand-in (see FirebaseDatabase): a path in the tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    static List<String> split(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }

    private List<String> below(String childPath) {
        // Firebase refuses these characters in a key, and so does this tree.
        if (childPath.matches(".*[.#$\\[\\]].*")) {
            // Firebase throws a DatabaseException for such a path; this stub throws
            // IllegalArgumentException instead, with the same message.
            throw new IllegalArgumentException("Invalid Firebase Database path: " + childPath
                    + ". Firebase Database paths must not contain '.', '#', '$', '[', or ']'");
        }
        List<String> keys = new ArrayList<>(path);
        keys.addAll(split(childPath));
        return keys;
    }

    public DatabaseReference child(String childPath) {
        return new DatabaseReference(database, below(childPath));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener, true);
        return listener;
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        database.listen(path, listener, false);
    }

    /** Stops a listener added at this path; it gets no further call, not even one already due. */
    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(path, listener);
    }

    /**
     * The Task comes back already complete, since the write is applied in memory at once, unlike
     * Firebase, whose Task completes only when the server confirms the write.
     */
    public Task<Void> setValue(Object value) {
        database.write(Collections.singletonMap(path, value));
        return Tasks.forResult(null);
    }

    public Task<Void> updateChildren(Map<String, Object> update) {
        Map<List<String>, Object> updates = new HashMap<>();
        for (Map.Entry<String, Object> entry : update.entrySet()) {
            updates.put(below(entry.getKey()), entry.getValue());
        }
        database.write(updates);
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
