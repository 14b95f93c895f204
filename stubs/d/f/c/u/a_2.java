// Stands in for InstanceIdResult: a() is the token.
package d.f.c.u;

public class a_2 {
    private final String token;

    public a_2(String token) {
        this.token = token;
    }

    public String a() {
        return token;
    }
}
