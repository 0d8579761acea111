package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;

/** Stand-in for Firestore's document reference: reads and writes one document of the store. */
public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public String getId() {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** A collection nested under this document. */
    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    /** The document as it is now; a snapshot without data when it does not exist. */
    public Task<DocumentSnapshot> get() {
        return Tasks.forResult(new DocumentSnapshot(this, firestore.documents.get(path)));
    }

    /** Replaces the whole document with the data. */
    @SuppressWarnings("unchecked")
    public Task<Void> set(Map<String, ?> data) {
        firestore.documents.put(path, (Map<String, Object>) FirebaseFirestore.copy(data));
        return Tasks.forResult(null);
    }

    /** With SetOptions.merge(): writes only the given fields, merging nested maps into the old ones. */
    public Task<Void> set(Map<String, ?> data, SetOptions options) {
        // The options are not read, so mergeFields also merges every given field, unlike
        // Firestore.
        Map<String, Object> document = firestore.documents.get(path);
        if (document == null) {
            return set(data);
        }
        merge(document, data);
        return Tasks.forResult(null);
    }

    /** Changes one field of an existing document; fails when the document does not exist. */
    public Task<Void> update(String field, Object value) {
        // The field is one plain key here, while Firestore reads dots as a nested path; a missing
        // document fails with IllegalStateException instead of FirebaseFirestoreException
        // NOT_FOUND.
        Map<String, Object> document = firestore.documents.get(path);
        if (document == null) {
            return Tasks.forException(new IllegalStateException("nothing stored at " + path + " to change"));
        }
        document.put(field, FirebaseFirestore.copy(value));
        return Tasks.forResult(null);
    }

    @SuppressWarnings("unchecked")
    private static void merge(Map<String, Object> target, Map<String, ?> data) {
        for (Map.Entry<String, ?> entry : data.entrySet()) {
            Object old = target.get(entry.getKey());
            if (old instanceof Map && entry.getValue() instanceof Map) {
                merge((Map<String, Object>) old, (Map<String, ?>) entry.getValue());
            } else {
                target.put(entry.getKey(), FirebaseFirestore.copy(entry.getValue()));
            }
        }
    }
}
