/*
 * Stand-in for Cloud Firestore's QuerySnapshot: the changes one event brings.
 */
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentChange> changes;

    QuerySnapshot(List<DocumentChange> changes) {
        this.changes = changes;
    }

    public List<DocumentChange> getDocumentChanges(MetadataChanges metadataChanges) {
        return changes;
    }
}
