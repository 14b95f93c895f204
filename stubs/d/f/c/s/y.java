// Stands in for Firestore's Query under its short name; a_2 is Query.Direction.
package d.f.c.s;

import com.google.firebase.firestore.Query;

public class y extends Query {
    public enum a_2 implements Query.Direction {
        ASCENDING, DESCENDING
    }

    public y(Query base) {
        super(base);
    }
}
