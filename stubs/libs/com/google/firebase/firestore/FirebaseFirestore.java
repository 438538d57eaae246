/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore), which the registry doesn't serve:
 * an in-memory document store, one per process, that calls a document's snapshot listeners on the
 * main thread whenever the document is written. Only the members the app calls, and set(), which
 * the feed's writer uses.
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

    private static final FirebaseFirestore instance = new FirebaseFirestore();

    final Map<String, DocumentReference> documents = new HashMap<>();

    public static FirebaseFirestore getInstance() {
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }
}
