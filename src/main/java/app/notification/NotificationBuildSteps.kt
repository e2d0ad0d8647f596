/*
 * Builds one notification by running a fixed list of steps over a shared Notification.Builder.
 * apply creates fresh step objects bound to this instance and the given builder, runs them in list
 * order through ResultMapper, keeps what NoErrorFilter passes and gathers those into a list.
 * PutMessageIdToNotif then receives that list and yields the Single of the builder returned to the
 * caller. Each apply call builds its own steps, so steps from separate calls hold only this
 * instance in common.
 */
package app.notification

import android.app.Notification
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function

/**
 * Notification builder
 */
internal class NotificationBuildSteps(val context: NotificationContext) : Function<Notification.Builder, Single<Notification.Builder>> {
    /**
     * The order of entries is the order the steps run in, since the concatMap below keeps it.
     */
    override fun apply(builder: Notification.Builder): Single<Notification.Builder> {
        // Every step writes to the same builder, so a later step overrides an earlier one that
        // sets the same field. Only the small icon step has an errorTree, SmallIconFallback, which
        // is passed to runStep alongside NotificationIconSetter.
        val rendererSteps = mutableListOf(
                ActionStep(NotificationKey.ACTION_INTENT,   actionTree = ActionIntentSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.DISMISS_INTENT,  actionTree = DismissIntentSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.BACKGROUND_IMAGE, actionTree = CustomContentViewAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.CONTENT,         actionTree = TitleTextAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.BIG_CONTENT,     actionTree = StyleSetupAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.IMAGE,           actionTree = SetBigPictureAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.SMALL_ICON,      errorTree = SmallIconFallback(
                        this,
                        builder
                ), actionTree = NotificationIconSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.ICON,            actionTree = IconUrlApplier(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.DIALOG_ICON,     actionTree = CustomViewHook(
                        this
                )),
                ActionStep(NotificationKey.BUTTONS,         actionTree = NotificationButtonSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.TICKER,          actionTree = TickerSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.AUTO_CANCEL,     actionTree = AutoCancelAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.ON_GOING,        actionTree = OngoingFlagAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.CHANNEL_ID,      actionTree = ChannelSetupAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.LED,             actionTree = SetLightsAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.SOUND,           actionTree = SoundSetAction(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.BADGE,           actionTree = BadgeNumberSetter(
                        this,
                        builder
                )),
                ActionStep(NotificationKey.PRIORITY,        actionTree = PrioritySetter(
                        this,
                        builder
                ))
        )

        // Runs the steps one after another, each mapped to its error result
        val mapper = ResultMapper(context)
        // concatMap subscribes to one mapped step at a time and starts the next only when the
        // previous completes; the 2 is the prefetch, so at most two steps are requested ahead from
        // the list.
        val results = Observable.fromIterable(rendererSteps).concatMap(mapper, 2)

        // Only results NoErrorFilter accepts go on; results it rejects are dropped without ending
        // the stream.
        val steps = results
                .filter(NoErrorFilter(context))
        // toList emits once, after the last step completes, and emits an empty list if every
        // result was filtered out; an error that reaches the stream fails the returned Single
        // instead of reaching PutMessageIdToNotif.
        return steps
                .toList()
                .flatMap(PutMessageIdToNotif(this, builder))
    }
}
