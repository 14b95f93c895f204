// Stands in for FirebaseRemoteConfigSettings and its Builder (b_2; c the minimum fetch interval).
package d.f.c.a0;

public class k {
    public final long c;

    public k(b_2 builder, Object unused) {
        c = builder.c;
    }

    public static class b_2 {
        public long c;
    }
}
