// Stands in for Play-services OnSuccessListener under its short name.
package d.f.a.b.l;

import com.google.android.gms.tasks.OnSuccessListener;

@FunctionalInterface
public interface f_2<T> extends OnSuccessListener<T> {
}
