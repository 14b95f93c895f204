// Stands in for Firebase Storage's StorageReference: a path (file) under the storage root.
package com.google.firebase.storage;

import android.net.Uri;
import com.google.android.gms.tasks.Task;
import d.f.a.b.l.j_2;
import d.f.c.b0.a0;
import d.f.c.b0.c0;
import d.f.c.b0.d_2;
import d.f.c.b0.i_2;
import java.io.File;

public class StorageReference {
    public final File file;

    protected StorageReference(File file) {
        this.file = file;
    }

    public StorageReference child(String path) {
        return new i_2(new File(file, path));
    }

    public UploadTask putBytes(byte[] bytes) {
        return new a0(file, bytes);
    }

    public Task<Uri> getDownloadUrl() {
        j_2<Uri> source = new j_2<>();
        c0.c.execute(new d_2(this, source));
        return source.a;
    }
}
