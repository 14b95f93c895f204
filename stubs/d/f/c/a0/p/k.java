// Stands in for Remote Config's ConfigFetchHandler: b(..) fetches the JSON object in the file named by
// the setting remoteconfig.file into the fetched cache (f); no such file: nothing is fetched.
package d.f.c.a0.p;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseException;

import d.f.a.b.l.i0;
import d.f.a.b.l.i_2;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.Executor;

import org.json.JSONException;

public class k {
    public final ConfigCache f;
    public final Executor c;
    public final ConfigMetadata h = new ConfigMetadata();

    public k(ConfigCache fetched, Executor executor) {
        f = fetched;
        c = executor;
    }

    public static i_2<f_2> b(k handler, long cacheExpirationSeconds, Task<f_2> cachedFetch) {
        String path = System.getProperty("remoteconfig.file");
        if (path == null || !new File(path).isFile()) {
            return d.d.a.a.a_2.V(null);
        }
        try {
            return handler.f.e(f_2.read(new File(path)));
        } catch (IOException | JSONException e) {
            i0<f_2> failed = new i0<>();
            failed.setException(new FirebaseException("Fetch failed: " + e.getMessage()));
            return failed;
        }
    }
}
