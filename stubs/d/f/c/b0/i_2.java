// Stands in for Firebase Storage's StorageReference under its short name (f child, i putBytes).
package d.f.c.b0;

import com.google.firebase.storage.StorageReference;
import java.io.File;

public class i_2 extends StorageReference {
    public i_2(File file) {
        super(file);
    }

    public i_2 f(String path) {
        return (i_2) child(path);
    }

    public a0 i(byte[] bytes) {
        return (a0) putBytes(bytes);
    }
}
