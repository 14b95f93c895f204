// Stands in for Firebase Storage's UploadTask under its short name: writes the bytes to the file in
// chunks off the main thread, reporting progress, then succeeds with the last snapshot or fails
// (v adds a success listener, u a failure listener).
package d.f.c.b0;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class a0 extends h0 {
    private static final int CHUNK = 16 * 1024;

    public a0(File file, byte[] bytes) {
        super(bytes.length);
        c0.c.execute(() -> write(file, bytes));
    }

    private void write(File file, byte[] bytes) {
        b_2 snapshot;
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            int sent = 0;
            do {
                int len = Math.min(CHUNK, bytes.length - sent);
                out.write(bytes, sent, len);
                sent += len;
                snapshot = new b_2(this, sent);
                f.b(snapshot);
            } while (sent < bytes.length);
        } catch (IOException e) {
            setException(e);
            return;
        }
        setResult(snapshot);
    }

    public a0 v(OnSuccessListener<? super b_2> listener) {
        g(snapshot -> listener.onSuccess((b_2) snapshot));
        return this;
    }

    public a0 u(OnFailureListener listener) {
        e(listener);
        return this;
    }
}
