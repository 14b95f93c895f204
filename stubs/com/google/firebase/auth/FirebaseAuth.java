// Stands in for FirebaseAuth: the signed-in uid (getUid(); the setting auth.uid starts a run
// signed in), phone sign-in signInWithCredential(credential), the app (a) and the sign-in service (e).
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import d.f.a.b.l.i0;
import d.f.c.m.c0.a.h_2;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private static String uid;

    public final FirebaseApp a = FirebaseApp.getInstance();
    public final h_2 e = new h_2();
    public String i;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public static FirebaseAuth getInstance(FirebaseApp app) {
        return INSTANCE;
    }

    public String getUid() {
        return uid != null ? uid : System.getProperty("auth.uid");
    }

    public Task<Void> signInWithCredential(PhoneAuthCredential credential) {
        i0<Void> task = new i0<>();
        try {
            uid = e.signIn(credential);
            task.setResult(null);
        } catch (FirebaseAuthInvalidCredentialsException ex) {
            task.setException(ex);
        }
        return task;
    }
}
