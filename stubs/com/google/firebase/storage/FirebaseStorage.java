package com.google.firebase.storage;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for Firebase Cloud Storage (not served by any registry): files kept as byte arrays in
 * the app's process, by their path in the bucket. A run or a test puts files with putBytes.
 */
public class FirebaseStorage {

    private static FirebaseStorage instance;

    /** File contents by path ("images/a.jpg"); Glide's loader reads them from its own threads. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();

    public static synchronized FirebaseStorage getInstance() {
        if (instance == null) {
            instance = new FirebaseStorage();
        }
        return instance;
    }

    /** Test hook: drops every file, as on an empty bucket. */
    public static synchronized void resetForTest() {
        instance = null;
    }

    /** The bucket's root. */
    public StorageReference getReference() {
        return new StorageReference(this, "");
    }
}
