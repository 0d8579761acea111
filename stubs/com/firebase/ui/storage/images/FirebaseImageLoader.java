package com.firebase.ui.storage.images;

import android.support.annotation.NonNull;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.signature.ObjectKey;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.storage.StorageReference;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.concurrent.Executor;

/**
 * Stand-in for FirebaseUI's Glide loader (not served by any registry): lets Glide 4 load a
 * StorageReference by reading its bytes from the Firebase Storage stand-in.
 */
public class FirebaseImageLoader implements ModelLoader<StorageReference, InputStream> {

    /** Registered in the app's AppGlideModule for StorageReference -> InputStream. */
    public static class Factory implements ModelLoaderFactory<StorageReference, InputStream> {

        @NonNull
        @Override
        public ModelLoader<StorageReference, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
            return new FirebaseImageLoader();
        }

        @Override
        public void teardown() {
            // the loader holds nothing to release
        }
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull StorageReference reference, int width, int height,
                                               @NonNull Options options) {
        return new LoadData<>(new ObjectKey(reference.getPath()), new StorageFetcher(reference));
    }

    @Override
    public boolean handles(@NonNull StorageReference reference) {
        return true;
    }

    private static class StorageFetcher implements DataFetcher<InputStream> {

        /** Runs the task's listener on Glide's own thread instead of the main thread. */
        private static final Executor DIRECT = new Executor() {
            @Override
            public void execute(@NonNull Runnable command) {
                command.run();
            }
        };

        private final StorageReference reference;

        StorageFetcher(StorageReference reference) {
            this.reference = reference;
        }

        @Override
        public void loadData(@NonNull Priority priority, @NonNull final DataCallback<? super InputStream> callback) {
            // The whole file is read into memory with getBytes(Long.MAX_VALUE), while FirebaseUI
            // streams it through getStream() and can cancel that task.
            reference.getBytes(Long.MAX_VALUE).addOnCompleteListener(DIRECT, new OnCompleteListener<byte[]>() {
                @Override
                public void onComplete(@NonNull Task<byte[]> task) {
                    if (task.isSuccessful()) {
                        callback.onDataReady(new ByteArrayInputStream(task.getResult()));
                    } else {
                        callback.onLoadFailed(task.getException());
                    }
                }
            });
        }

        @Override
        public void cleanup() {
            // the stream reads an in-memory array: nothing to close
        }

        @Override
        public void cancel() {
            // the read finishes at once, there is nothing in flight to stop
        }

        @NonNull
        @Override
        public Class<InputStream> getDataClass() {
            return InputStream.class;
        }

        @NonNull
        @Override
        public DataSource getDataSource() {
            return DataSource.REMOTE;
        }
    }
}
