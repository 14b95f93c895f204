// Stands in for Firebase Storage's StorageTask under its short name: n total bytes, f progress
// listeners, b_2 its snapshot (b bytes sent).
package d.f.c.b0;

import android.app.Activity;
import com.google.firebase.storage.OnProgressListener;
import com.google.firebase.storage.UploadTask;
import d.f.a.b.l.k;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Executor;

public abstract class h0 extends UploadTask {
    public final long n;
    public final Listeners f = new Listeners();

    h0(long n) {
        this.n = n;
    }

    @Override
    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        f.a(null, null, listener);
        return this;
    }

    public static class b_2 extends TaskSnapshot {
        public final long b;
        public final h0 this$0;

        b_2(h0 task, long sent) {
            this$0 = task;
            b = sent;
        }

        @Override
        public long getBytesTransferred() {
            return b;
        }

        @Override
        public long getTotalByteCount() {
            return this$0.n;
        }
    }

    /** Progress listeners with their executors (main thread when none); a late one gets the last snapshot. */
    public static class Listeners {
        private final Map<OnProgressListener<? super b_2>, Executor> all = new LinkedHashMap<>();
        private b_2 last;

        public synchronized void a(Activity activity, Executor executor, OnProgressListener<? super b_2> listener) {
            Executor on = executor != null ? executor : k.a;
            all.put(listener, on);
            b_2 snapshot = last;
            if (snapshot != null) {
                on.execute(() -> listener.onProgress(snapshot));
            }
        }

        synchronized void b(b_2 snapshot) {
            last = snapshot;
            all.forEach((listener, on) -> on.execute(() -> listener.onProgress(snapshot)));
        }
    }
}
