// Stand-in for Firebase Cloud Messaging's message, a push service that no registry serves here:
// a data message is its key-value pairs, read through getData().
package com.google.firebase.messaging;

import java.util.HashMap;
import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;

    /**
     * Built from a Map here, while the Firebase class is built from a Bundle.
     */
    public RemoteMessage(Map<String, String> data) {
        this.data = new HashMap<>(data);
    }

    public Map<String, String> getData() {
        return data;
    }
}
