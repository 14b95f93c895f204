// Stands in for Firebase Storage's StorageReference: a path (file) under the storage root.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import d.f.c.b0.c0;
import d.f.c.b0.d_2;
import java.io.File;

public class StorageReference {
    public final File file;

    StorageReference(File file) {
        this.file = file;
    }

    /**
     * Firebase Storage rejects an empty path; this stub joins any path onto the file.
     */
    public StorageReference child(String path) {
        return new StorageReference(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        return new UploadTask(file, bytes);
    }

    public Task<Uri> getDownloadUrl() {
        TaskCompletionSource<Uri> source = new TaskCompletionSource<>();
        c0.c.execute(new d_2(this, source));
        return source.getTask();
    }
}
