package com.google.firebase.storage;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.FileNotFoundException;

/** Stand-in for Firebase Storage's reference: one path in the in-process bucket. */
public class StorageReference {

    private final FirebaseStorage storage;
    /** Path without leading or trailing '/', "" for the root. */
    private final String path;

    StorageReference(FirebaseStorage storage, String path) {
        this.storage = storage;
        this.path = path;
    }

    /** A path below this one; "a/b.jpg" and "/a/b.jpg" name the same file. */
    public StorageReference child(String childPath) {
        String child = childPath.replaceAll("^/+|/+$", "");
        return new StorageReference(storage, path.isEmpty() ? child : path + "/" + child);
    }

    /** The path from the bucket's root, starting with '/'. */
    public String getPath() {
        return "/" + path;
    }

    /** Stores the bytes at this path, replacing any earlier file. */
    public Task<Void> putBytes(byte[] bytes) {
        // Returns a finished Task<Void>, where Firebase returns an UploadTask that ends only after
        // the upload.
        storage.files.put(path, bytes.clone());
        return Tasks.forResult(null);
    }

    /** Reads the file; fails when there is none or it is larger than maxDownloadSizeBytes. */
    public Task<byte[]> getBytes(long maxDownloadSizeBytes) {
        byte[] bytes = storage.files.get(path);
        if (bytes == null) {
            // Firebase fails a missing file with a StorageException of code ERROR_OBJECT_NOT_FOUND
            // instead.
            return Tasks.forException(new FileNotFoundException("no file stored at " + getPath()));
        }
        if (bytes.length > maxDownloadSizeBytes) {
            return Tasks.forException(new IllegalStateException("File " + getPath() + " is larger than "
                    + maxDownloadSizeBytes + " bytes"));
        }
        return Tasks.forResult(bytes.clone());
    }
}
