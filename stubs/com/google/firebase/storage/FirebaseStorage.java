// Stands in for Firebase Storage's FirebaseStorage: its root is the directory named by the setting
// storage.dir, else a "storage" directory under the temporary directory.
package com.google.firebase.storage;

import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        String dir = System.getProperty("storage.dir");
        return new StorageReference(dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "storage"));
    }
}
