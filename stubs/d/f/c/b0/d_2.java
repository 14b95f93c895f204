// Stands in for Firebase Storage's download-URL request under its short name: completes the source's
// task with the stored file's file:// Uri, or fails when there is no such file.
package d.f.c.b0;

import android.net.Uri;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.storage.StorageReference;
import java.io.FileNotFoundException;

public class d_2 implements Runnable {
    private final StorageReference ref;
    private final TaskCompletionSource<Uri> source;

    public d_2(StorageReference ref, TaskCompletionSource<Uri> source) {
        this.ref = ref;
        this.source = source;
    }

    @Override
    public void run() {
        if (ref.file.isFile()) {
            source.setResult(Uri.fromFile(ref.file));
        } else {
            source.setException(new FileNotFoundException("Object does not exist at location: " + ref.file));
        }
    }
}
