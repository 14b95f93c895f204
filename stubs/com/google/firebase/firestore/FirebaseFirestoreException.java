// Stands in for FirebaseFirestoreException.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    private final Code code;

    public enum Code {
        /**
         * Firestore's Code also has PERMISSION_DENIED, UNAVAILABLE and others.
         */
        NOT_FOUND
    }

    public FirebaseFirestoreException(String message, Code code) {
        super(message);
        this.code = code;
    }

    public Code getCode() {
        return code;
    }
}
