// Stands in for Play-services OnFailureListener under its short name.
package d.f.a.b.l;

import com.google.android.gms.tasks.OnFailureListener;

@FunctionalInterface
public interface e_2 extends OnFailureListener {
}
