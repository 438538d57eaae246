/*
 * Stand-in for Cloud Firestore's DocumentReference (see FirebaseFirestore). A listener gets the
 * current snapshot when it is added, and a new one after every set.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DocumentReference {

    private final List<EventListener<DocumentSnapshot>> listeners = new ArrayList<>();
    private Map<String, Object> data;

    DocumentReference() {
    }

    public synchronized void addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        listeners.add(listener);
        DocumentSnapshot snapshot = new DocumentSnapshot(data);
        new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
    }

    public synchronized void set(Map<String, Object> data) {
        this.data = new HashMap<>(data);
        DocumentSnapshot snapshot = new DocumentSnapshot(this.data);
        for (EventListener<DocumentSnapshot> listener : new ArrayList<>(listeners)) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onEvent(snapshot, null));
        }
    }
}
