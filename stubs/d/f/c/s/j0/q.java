// Stands in for Firestore's event manager under its short name; a_2 holds the listen options.
package d.f.c.s.j0;

public final class q {
    public static final class a_2 {
        public boolean a;
        public boolean b;
        public boolean c;
    }
}
