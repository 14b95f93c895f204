// Stands in for FirebaseTooManyRequestsException.
package d.f.c;

public class i_2 extends e_2 {
    public i_2(String message) {
        super(message);
    }
}
