package com.google.firebase.firestore;

import java.util.List;

/** Stand-in for Firestore's query result: the matching documents, in query order. */
public class QuerySnapshot {

    private final List<DocumentSnapshot> documents;
    private final SnapshotMetadata metadata;

    QuerySnapshot(List<DocumentSnapshot> documents, SnapshotMetadata metadata) {
        this.documents = documents;
        this.metadata = metadata;
    }

    public List<DocumentSnapshot> getDocuments() {
        return documents;
    }

    public SnapshotMetadata getMetadata() {
        return metadata;
    }
}
