// Stands in for Remote Config's component: c() is the default FirebaseRemoteConfig.
package d.f.c.a0;

public class n {
    private final f_2 instance = new f_2();

    public f_2 c() {
        return instance;
    }
}
