// Stands in for Firestore's ListenerRegistration under its short name.
package d.f.c.s;

import com.google.firebase.firestore.ListenerRegistration;

public interface t extends ListenerRegistration {
}
