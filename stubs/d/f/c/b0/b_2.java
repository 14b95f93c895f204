// Stands in for Firebase Storage's FirebaseStorage under its short name (b getInstance, d getReference).
package d.f.c.b0;

import com.google.firebase.storage.FirebaseStorage;

public class b_2 extends FirebaseStorage {
    public static b_2 b() {
        return (b_2) getInstance();
    }

    public i_2 d() {
        return (i_2) getReference();
    }
}
