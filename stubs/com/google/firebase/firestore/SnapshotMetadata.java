package com.google.firebase.firestore;

/** Stand-in for Firestore's snapshot metadata: whether the result came from the local cache. */
public class SnapshotMetadata {

    private final boolean fromCache;

    SnapshotMetadata(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }
}
