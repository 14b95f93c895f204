// Stands in for Firestore's @DocumentId under its short name.
package d.f.c.s;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface j_2 {
}
