// Stands in for Firestore's Source (this stand-in has no cache: every read is a server read).
package com.google.firebase.firestore;

public enum Source {
    DEFAULT
}
