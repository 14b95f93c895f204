// Stands in for Firestore's EventListener under its short name.
package d.f.c.s;

import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;

public interface i_2<T> extends EventListener<T> {
    void h(T value, n error);

    @Override
    default void onEvent(T value, FirebaseFirestoreException error) {
        h(value, (n) error);
    }
}
