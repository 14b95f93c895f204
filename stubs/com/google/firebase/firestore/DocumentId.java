// Stands in for Firestore's @DocumentId: the property receives the document id.
package com.google.firebase.firestore;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface DocumentId {
}
