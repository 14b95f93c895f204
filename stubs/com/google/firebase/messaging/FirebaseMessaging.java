// Stands in for FirebaseMessaging: subscribeToTopic(topic) subscribes through the topic subscriber c.
package com.google.firebase.messaging;

import d.f.c.y.t;

public class FirebaseMessaging {
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    public final t c = new t();

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    public void subscribeToTopic(String topic) {
        c.g("S!" + t.b(topic, "subscribeToTopic"));
        c.c();
    }
}
