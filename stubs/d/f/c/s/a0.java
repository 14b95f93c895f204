// Stands in for Firestore's QuerySnapshot under its short name; c.b.b is its document set.
package d.f.c.s;

import com.google.firebase.firestore.QuerySnapshot;
import java.util.ArrayList;
import java.util.List;

public class a0 extends QuerySnapshot {
    public final b_2<b_2<List<z>>> c;

    public static final class b_2<T> {
        public final T b;

        b_2(T b) {
            this.b = b;
        }
    }

    public a0(List<z> docs) {
        super(docs);
        c = new b_2<>(new b_2<>(this.docs));
    }

    public List<h_2> d() {
        return new ArrayList<>(docs);
    }
}
