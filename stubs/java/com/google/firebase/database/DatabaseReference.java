/*
 * Stand-in for Firebase Realtime Database's DatabaseReference: a path in the process's in-memory
 * tree. Children are kept in key order; a write tells, on the main looper, every value listener at,
 * above or below its path.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference {
    private static Object tree;
    private static long pushed;
    private static final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final String path;

    DatabaseReference(String path) {
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(path.isEmpty() ? name : path + "/" + name);
    }

    /** A child with a new key that sorts after every key pushed before it. */
    public DatabaseReference push() {
        // Keys are a dash and a 15-digit counter, where Firebase's push ids are 20 time-based
        // characters; both sort in push order.
        return child(String.format("-%015d", ++pushed));
    }

    public Task<Void> setValue(Object value) {
        // Any object that is not a Map is stored as it is, whereas Firebase turns a custom object
        // into a map of its properties.
        tree = with(tree, keys(path), 0, copy(value));
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            String at = listener.getValue();
            if (at.isEmpty() || path.isEmpty() || at.equals(path) || at.startsWith(path + "/") || path.startsWith(at + "/")) {
                fire(listener.getKey(), at);
            }
        }
        return Tasks.forResult(null);
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    /** Fires with the current data, then after every change at, above or below this path. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.put(listener, path);
        fire(listener, path);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }

    private static void fire(final ValueEventListener listener, String at) {
        Object value = tree;
        for (String key : keys(at)) {
            value = value instanceof Map ? ((Map<?, ?>) value).get(key) : null;
        }
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static List<String> keys(String path) {
        return path.isEmpty() ? Arrays.<String>asList() : Arrays.asList(path.split("/"));
    }

    /** The node with value set at keys[i..]; maps are copied, so snapshots already taken stay as they were. */
    @SuppressWarnings("unchecked")
    private static Object with(Object node, List<String> keys, int i, Object value) {
        if (i == keys.size()) {
            return value;
        }
        Map<String, Object> map = node instanceof Map ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = with(map.get(keys.get(i)), keys, i + 1, value);
        if (child == null) {
            map.remove(keys.get(i));
        } else {
            map.put(keys.get(i), child);
        }
        return map.isEmpty() ? null : map;
    }

    private static Object copy(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        Map<String, Object> map = new TreeMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            Object child = copy(entry.getValue());
            if (child != null) {
                map.put(String.valueOf(entry.getKey()), child);
            }
        }
        return map.isEmpty() ? null : map;
    }
}
