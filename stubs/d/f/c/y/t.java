// Stands in for FirebaseMessaging's topic subscriber: queued "S!topic" / "U!topic" operations,
// applied by c() to the set of subscribed topics.
package d.f.c.y;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class t {
    public final Set<String> topics = new CopyOnWriteArraySet<>();
    private final Queue<String> pending = new ArrayDeque<>();

    public static String b(String topic, String operation) {
        if (topic != null && topic.startsWith("/topics/")) {
            topic = topic.substring("/topics/".length());
        }
        if (topic == null || !topic.matches("[a-zA-Z0-9-_.~%]{1,900}")) {
            throw new IllegalArgumentException("Invalid topic name: " + topic + " does not match the allowed format"
                    + " [a-zA-Z0-9-_.~%]{1,900} (" + operation + ")");
        }
        return topic;
    }

    public synchronized void g(String operation) {
        pending.add(operation);
    }

    /**
     * c() only updates the in-memory set, whereas FirebaseMessaging subscribes the device through
     * its messaging backend.
     */
    public synchronized void c() {
        for (String op; (op = pending.poll()) != null; ) {
            if (op.startsWith("S!")) {
                topics.add(op.substring(2));
            } else {
                topics.remove(op.substring(2));
            }
        }
    }
}
