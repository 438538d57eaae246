/*
 * Stand-in for Cloud Firestore's CollectionReference (see FirebaseFirestore).
 */
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        synchronized (firestore.documents) {
            // Keeps one in-memory object per path in this process; unlike Firestore, it reaches no
            // database.
            return firestore.documents.computeIfAbsent(path + "/" + documentPath, key -> new DocumentReference());
        }
    }
}
