// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging.FirebaseMessaging): there is
// no push service, so subscribing only records the topic; getSubscribedTopics() lists them.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static final FirebaseMessaging instance = new FirebaseMessaging();

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return instance;
    }

    public Task<Void> subscribeToTopic(String topic) {
        synchronized (topics) {
            topics.add(topic);
        }
        // The task is already complete, whereas the real one completes only after the server
        // accepts the subscription.
        return Tasks.forResult(null);
    }

    /** The topics subscribed to so far. */
    public Set<String> getSubscribedTopics() {
        synchronized (topics) {
            return new LinkedHashSet<>(topics);
        }
    }
}
