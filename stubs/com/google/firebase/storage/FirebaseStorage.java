// Stands in for Firebase Storage's FirebaseStorage: its root is the directory named by the setting
// storage.dir, else a "storage" directory under the temporary directory.
package com.google.firebase.storage;

import d.f.c.b0.b_2;
import d.f.c.b0.i_2;
import java.io.File;

public class FirebaseStorage {
    private static final FirebaseStorage instance = new b_2();

    public static FirebaseStorage getInstance() {
        return instance;
    }

    public StorageReference getReference() {
        String dir = System.getProperty("storage.dir");
        return new i_2(dir != null ? new File(dir) : new File(System.getProperty("java.io.tmpdir"), "storage"));
    }
}
