// Stands in for the Play-services whenAll counter: completes the combined task once every task is done.
package d.f.a.b.l;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.util.concurrent.ExecutionException;

/**
 * Unlike Play services' whenAll, which cancels the combined task when a task is cancelled and none
 * failed, this stub has no cancel path.
 */
public class n implements OnSuccessListener<Object>, OnFailureListener {
    private final int count;
    private final i0<Void> combined;
    private int finished;
    private int failed;
    private Exception error;

    public n(int count, i0<Void> combined) {
        this.count = count;
        this.combined = combined;
    }

    @Override
    public synchronized void onSuccess(Object result) {
        finish();
    }

    @Override
    public synchronized void onFailure(Exception e) {
        failed++;
        error = e;
        finish();
    }

    private void finish() {
        if (++finished < count) {
            return;
        }
        if (error == null) {
            combined.setResult(null);
        } else {
            combined.setException(new ExecutionException(failed + " out of " + count + " underlying tasks failed", error));
        }
    }
}
