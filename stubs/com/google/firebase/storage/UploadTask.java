// Stands in for Firebase Storage's UploadTask and its TaskSnapshot (the work is in d.f.c.b0.a0).
package com.google.firebase.storage;

import d.f.a.b.l.i0;

public abstract class UploadTask extends i0<UploadTask.TaskSnapshot> {
    public abstract UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener);

    public abstract static class TaskSnapshot {
        public abstract long getBytesTransferred();

        public abstract long getTotalByteCount();
    }
}
