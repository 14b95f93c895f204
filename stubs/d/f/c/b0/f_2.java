// Stands in for Firebase Storage's OnProgressListener under its short name.
package d.f.c.b0;

import com.google.firebase.storage.OnProgressListener;

@FunctionalInterface
public interface f_2<T> extends OnProgressListener<T> {
}
