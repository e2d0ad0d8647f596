package app.notification

import android.app.Notification

/**
 * Notification builder
 */
internal class NotificationBuilder2(val context: NotificationContext) : t.a.y.e<Notification.Builder, t.a.r_2<*>> {
    override fun f(builder: Notification.Builder): t.a.r_2<*> {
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
                ActionStep(NotificationKey.LED,             actionTree = LedSetAction(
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
        t.a.z.b.b.a(mapper, "mapper is null")
        // This 2 must match the prefetch passed to the mapping call in the other branch.
        t.a.z.b.b.b(2, "prefetch")
        val source = t.a.l.o(rendererSteps)
        // Both branches are cast to t.a.l<Exception>, and the generic argument cannot be checked
        // at runtime.
        @Suppress("UNCHECKED_CAST")
        val results = (if (source is t.a.z.c.c<*>) {
            // When the source is a t.a.z.c.c, its value is read directly: null takes the fixed
            // r_2.e branch, otherwise that one step is mapped on its own.
            val step = source.call()
            if (step == null) t.a.z.e.d.r_2.e else t.a.z.e.d.j0(step as ActionStep, mapper)
        } else {
            t.a.z.e.d.i(source, mapper, 2, t.a.z.h.d.IMMEDIATE)
        }) as t.a.l<Exception>

        val steps = results
                .j(NoErrorFilter(context))
        return steps
                .y()
                .f(PutMessageIdToNotif(this, builder))
    }
}
