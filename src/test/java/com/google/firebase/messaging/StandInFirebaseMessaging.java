package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for FCM's servers behind FirebaseMessaging's token and topic calls, which go through
 * Google Play services: a fixed token, and topic changes recorded ("+topic", "-topic") or failing
 * with {@link #failure} when it is set. send() stays FirebaseMessaging's own. Handed to
 * FcmServiceManager.firebaseMessaging.
 */
public class StandInFirebaseMessaging extends FirebaseMessaging {
    public final List<String> topics = new ArrayList<>();
    public Exception failure;

    public StandInFirebaseMessaging(FirebaseApp app) {
        super(app, null, null, null, null, new Metadata(app.getApplicationContext()), null, Runnable::run, Runnable::run);
    }

    @Override
    public Task<String> getToken() {
        return Tasks.forResult("stand-in-token");
    }

    @Override
    public Task<Void> subscribeToTopic(String topic) {
        return record("+" + topic);
    }

    @Override
    public Task<Void> unsubscribeFromTopic(String topic) {
        return record("-" + topic);
    }

    private Task<Void> record(String change) {
        if (failure != null) return Tasks.forException(failure);
        topics.add(change);
        return Tasks.forResult(null);
    }
}
