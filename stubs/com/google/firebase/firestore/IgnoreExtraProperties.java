// Stands in for Firestore's @IgnoreExtraProperties (this stand-in ignores extra fields anyway).
package com.google.firebase.firestore;

public @interface IgnoreExtraProperties {
}
