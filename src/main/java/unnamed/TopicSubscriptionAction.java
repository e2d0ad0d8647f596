package unnamed;

import co.brimevio.plus.messaging.fcm.FcmTopicSubscriber;

import app.messaging.fcm.SubscribeListener;
import app.messaging.fcm.UnsubscribeListener;

import r.c.a.b.l.e0;

/**
 * kind 0 subscribes to topic and kind 1 unsubscribes; subscriber must be an FcmTopicSubscriber and
 * topic a String.
 */
public final class TopicSubscriptionAction implements t.a.d {
    public final int kind;
    public final Object subscriber;
    public final Object topic;

    public TopicSubscriptionAction(int n, Object subscriber, Object topic) {
        this.kind = n;
        this.subscriber = subscriber;
        this.topic = topic;
    }

    @Override
    public final void a(t.a.b emitter) {
        switch (this.kind) {
            case 0: {
                // The emitter is handed to the listener attached to the returned task.
                r.c.a.b.l.h<Void> task = ((FcmTopicSubscriber) this.subscriber).a.b().subscribeToTopic((String) this.topic);
                SubscribeListener pushepushplusSubscribeListener = new SubscribeListener<>(emitter);
                e0 taskImpl = (e0) task;
                // A null task throws NullPointerException before any listener is attached.
                if (taskImpl == null) {
                    throw null;
                }
                taskImpl.b(r.c.a.b.l.j.a, pushepushplusSubscribeListener);
                break;
            }
            case 1: {
                r.c.a.b.l.h<Void> task = ((FcmTopicSubscriber) this.subscriber).a.b().unsubscribeFromTopic((String) this.topic);
                UnsubscribeListener pushepushplusUnsubscribeListener = new UnsubscribeListener<>(emitter);
                e0 taskImpl = (e0) task;
                if (taskImpl == null) {
                    throw null;
                }
                taskImpl.b(r.c.a.b.l.j.a, pushepushplusUnsubscribeListener);
                break;
            }
            // Any other kind throws NullPointerException.
            default:
                throw null;
        }
    }
}
