/*
 * Stand-in for Cloud Firestore's DocumentReference: its tasks are complete when returned.
 */
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class DocumentReference {
    private final Query collection;
    private final String id;

    DocumentReference(Query collection, String id) {
        this.collection = collection;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public Task<Void> set(Map<String, Object> data) {
        collection.write(id, new HashMap<>(data));
        return Tasks.forResult(null);
    }

    /** Changes the given fields of an existing document and keeps the others. */
    public Task<Void> update(Map<String, Object> data) {
        Map<String, Object> old = collection.documents.get(id);
        if (old == null) {
            return Tasks.forException(new FirebaseFirestoreException("No document to update: " + id));
        }
        Map<String, Object> document = new HashMap<>(old);
        // Keys go in as given, so a dotted key is one field here, where Firestore reads it as a
        // path into nested maps.
        document.putAll(data);
        collection.write(id, document);
        return Tasks.forResult(null);
    }

    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(id, collection.documents.get(id)));
    }

    public Task<Void> delete() {
        collection.write(id, null);
        return Tasks.forResult(null);
    }
}
