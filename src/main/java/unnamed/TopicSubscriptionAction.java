/*
 * Builds an RxJava Completable source that subscribes to or unsubscribes from a messaging topic,
 * with kind 0 subscribing and kind 1 unsubscribing. The topic call returns a task. The emitter is
 * handed to a listener, which the task calls on the main thread once it completes.
 */
package unnamed;

import co.brimevio.plus.messaging.fcm.FcmTopicSubscriber;

import app.messaging.fcm.SubscribeListener;
import app.messaging.fcm.UnsubscribeListener;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

public final class TopicSubscriptionAction implements CompletableOnSubscribe {
    public final int kind;
    public final Object subscriber;
    /**
     * Must be a String topic name, and subscriber must be an FcmTopicSubscriber.
     */
    public final Object topic;

    public TopicSubscriptionAction(int kind, Object subscriber, Object topic) {
        this.kind = kind;
        this.subscriber = subscriber;
        this.topic = topic;
    }

    @Override
    public final void subscribe(CompletableEmitter emitter) {
        switch (this.kind) {
            case 0: {
                Task<Void> task = ((FcmTopicSubscriber) this.subscriber).getFcmServiceManager().getFirebaseMessaging().subscribeToTopic((String) this.topic);
                SubscribeListener subscribeListener = new SubscribeListener<>(emitter);
                // A null task throws NullPointerException, so no listener is attached.
                if (task == null) {
                    throw null;
                }
                // Listeners run on the main thread rather than on the thread that finished the
                // task.
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, subscribeListener);
                break;
            }
            case 1: {
                Task<Void> task = ((FcmTopicSubscriber) this.subscriber).getFcmServiceManager().getFirebaseMessaging().unsubscribeFromTopic((String) this.topic);
                UnsubscribeListener unsubscribeListener = new UnsubscribeListener<>(emitter);
                if (task == null) {
                    throw null;
                }
                task.addOnCompleteListener(TaskExecutors.MAIN_THREAD, unsubscribeListener);
                break;
            }
            default:
                throw null;
        }
    }
}
