package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Map;
import java.util.UUID;

/** Stand-in for Firestore's collection: a query over its documents that also names and adds them. */
public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    public DocumentReference document(String id) {
        return new DocumentReference(firestore, path + "/" + id);
    }

    /** Stores the data as a new document under a generated id. */
    public Task<DocumentReference> add(Map<String, ?> data) {
        // Ids here are 32 hex characters, while Firestore's generated ids are 20 alphanumeric
        // characters.
        DocumentReference document = document(UUID.randomUUID().toString().replace("-", ""));
        document.set(data);
        return Tasks.forResult(document);
    }
}
