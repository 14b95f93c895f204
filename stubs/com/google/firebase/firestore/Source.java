// Stands in for Firestore's Source; its value is that of the short e0 (this stand-in has no cache).
package com.google.firebase.firestore;

import d.f.c.s.e0;

public interface Source {
    Source DEFAULT = e0.DEFAULT;
}
