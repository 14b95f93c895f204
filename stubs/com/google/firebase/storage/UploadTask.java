// Stands in for Firebase Storage's UploadTask and its TaskSnapshot: writes the bytes to the file in
// chunks off the main thread, reporting progress, then succeeds with the last snapshot or fails.
// f holds the progress listeners (StorageTask's listener list, under its short name).
package com.google.firebase.storage;

import android.app.Activity;
import com.google.android.gms.tasks.TaskExecutors;
import d.f.a.b.l.i0;
import d.f.c.b0.c0;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public class UploadTask extends i0<UploadTask.TaskSnapshot> {
    private static final int CHUNK = 16 * 1024;
    private final long totalByteCount;
    public final Listeners f = new Listeners();

    UploadTask(File file, byte[] bytes) {
        totalByteCount = bytes.length;
        c0.c.execute(() -> write(file, bytes));
    }

    private void write(File file, byte[] bytes) {
        TaskSnapshot snapshot;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            int sent = 0;
            do {
                int len = Math.min(CHUNK, bytes.length - sent);
                out.write(bytes, sent, len);
                sent += len;
                snapshot = new TaskSnapshot(sent);
                f.b(snapshot);
            } while (sent < bytes.length);
        } catch (IOException e) {
            setException(e);
            return;
        }
        setResult(snapshot);
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        f.a(null, null, listener);
        return this;
    }

    public class TaskSnapshot {
        private final long bytesTransferred;

        TaskSnapshot(long bytesTransferred) {
            this.bytesTransferred = bytesTransferred;
        }

        public long getBytesTransferred() {
            return bytesTransferred;
        }

        public long getTotalByteCount() {
            return totalByteCount;
        }
    }

    /** Progress listeners with their executors (main thread when none); a late one gets the last snapshot. */
    public static class Listeners {
        private final Map<OnProgressListener<? super TaskSnapshot>, Executor> all = new LinkedHashMap<>();
        private TaskSnapshot last;

        public synchronized void a(Activity activity, Executor executor, OnProgressListener<? super TaskSnapshot> listener) {
            Executor on = executor != null ? executor : TaskExecutors.MAIN_THREAD;
            all.put(listener, on);
            TaskSnapshot snapshot = last;
            if (snapshot != null) {
                on.execute(() -> listener.onProgress(snapshot));
            }
        }

        synchronized void b(TaskSnapshot snapshot) {
            last = snapshot;
            all.forEach((listener, on) -> on.execute(() -> listener.onProgress(snapshot)));
        }
    }
}
