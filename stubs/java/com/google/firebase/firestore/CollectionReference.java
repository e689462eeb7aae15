/*
 * Stand-in for Cloud Firestore's CollectionReference.
 */
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference extends Query {
    CollectionReference() {
    }

    /** A reference to a new document with a random id. */
    public DocumentReference document() {
        // The id is 20 hex digits, where Firestore uses 20 letters and digits.
        return document(UUID.randomUUID().toString().replace("-", "").substring(0, 20));
    }

    public DocumentReference document(String id) {
        return new DocumentReference(this, id);
    }
}
