// Stands in for FirebaseInstanceId: c() gives the token, made once per install (this process).
package com.google.firebase.iid;

import d.f.a.b.l.i0;
import d.f.a.b.l.i_2;
import d.f.c.u.a_2;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private final a_2 result = new a_2(UUID.randomUUID().toString());

    public static FirebaseInstanceId b() {
        return INSTANCE;
    }

    public i_2<a_2> c() {
        i0<a_2> task = new i0<>();
        task.setResult(result);
        return task;
    }
}
