// Stands in for FirebaseException.
package d.f.c;

public class e_2 extends Exception {
    public e_2(String message) {
        super(message);
    }
}
