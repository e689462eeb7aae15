/*
 * Stand-in for Cloud Firestore's Query, here always a whole collection: it keeps the documents in
 * the order they were added and tells each snapshot listener, on the main looper, first of every
 * document, then of each add, update and removal, with the old and new index of the document.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();
    private final List<EventListener<QuerySnapshot>> listeners = new ArrayList<>();

    Query() {
    }

    public ListenerRegistration addSnapshotListener(MetadataChanges changes, final EventListener<QuerySnapshot> listener) {
        List<DocumentChange> all = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> document : documents.entrySet()) {
            all.add(new DocumentChange(DocumentChange.Type.ADDED,
                    new QueryDocumentSnapshot(document.getKey(), document.getValue()), -1, all.size()));
        }
        listeners.add(listener);
        tell(listener, all);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                listeners.remove(listener);
            }
        };
    }

    /** Stores data under id, or removes the document where data is null, and tells the listeners. */
    void write(String id, Map<String, Object> data) {
        int old = new ArrayList<>(documents.keySet()).indexOf(id);
        if (data == null && old < 0) {
            return;
        }
        QueryDocumentSnapshot document = new QueryDocumentSnapshot(id, data == null ? documents.get(id) : data);
        DocumentChange change;
        if (data == null) {
            documents.remove(id);
            change = new DocumentChange(DocumentChange.Type.REMOVED, document, old, -1);
        } else {
            // A key that is already present keeps its place in the LinkedHashMap, so order never
            // changes, where Firestore sorts a plain collection query by document id.
            documents.put(id, data);
            change = old < 0 ? new DocumentChange(DocumentChange.Type.ADDED, document, -1, documents.size() - 1)
                    : new DocumentChange(DocumentChange.Type.MODIFIED, document, old, old);
        }
        for (EventListener<QuerySnapshot> listener : listeners) {
            tell(listener, Collections.singletonList(change));
        }
    }

    private void tell(final EventListener<QuerySnapshot> listener, List<DocumentChange> changes) {
        final QuerySnapshot snapshot = new QuerySnapshot(changes);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // No event reaches a listener after its registration is removed.
                if (listeners.contains(listener)) {
                    listener.onEvent(snapshot, null);
                }
            }
        });
    }
}
