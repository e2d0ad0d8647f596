/*
 * Each class is one build step over a shared Notification.Builder and reads the message and
 * services from its NotificationBuildSteps context. The function steps change the builder
 * directly. ToResult maps a finished step to the context's noError marker, and PutMessageIdToNotif
 * ends the run by logging the failures collected and tagging the builder.
 */
package app.notification

import android.app.Notification
import android.app.PendingIntent
import android.graphics.drawable.Icon
import android.os.Bundle
import app.log.Logger
import app.notification.resources.IconResolver
import app.util.IdGenerator
import co.brimevio.plus.notification.actions.FallbackAction
import io.reactivex.Single
import io.reactivex.functions.Function
import org.galsarel.aghaejazehwv.R

// The build steps NotificationBuildSteps lists that have no file of their own.

internal class NotificationIconSetter(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        val context = builderStep.context
        // resolveDrawableId returning 0 is taken to mean that no drawable matches.
        val iconId = IconResolver.resolveDrawableId(context.appContext, context.message.smallIcon)
        if (iconId != 0) {
            builder.setSmallIcon(iconId)
        } else {
            // A blank or absent icon name is not an error; only a named icon that does not resolve
            // is counted.
            if (!context.message.smallIcon.isNullOrBlank())
                context.errorHandler.countError(context.message, NotificationError.ICON_NOT_EXIST)
            // Falls back to the bundled icon, so both branches leave the builder with a small
            // icon.
            SmallIconFallback(builderStep, builder)()
        }
    }
}

internal class SmallIconFallback(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        // Sets the bundled SDK icon whatever the message asks for.
        builder.setSmallIcon(R.drawable.brimevio_ic_notification)
    }
}

internal class NotificationButtonSetter(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        val context = builderStep.context
        // Adds one action per button in message order; an empty list adds none.
        context.message.buttons.forEach { button ->
            val iconId = IconResolver.resolveDrawableId(context.appContext, button.icon)
            // As with the small icon, only a named icon that fails to resolve is counted, and the
            // button is still added, without an icon.
            if (iconId == 0 && !button.icon.isNullOrBlank())
                context.errorHandler.countError(context.message, NotificationError.BUTTON_ICON_NOT_EXIST)
            // A FallbackAction still gets its button and intent; it is only counted.
            if (button.action is FallbackAction)
                context.errorHandler.countError(context.message, NotificationError.BAD_BUTTON_ACTION)
            // A fresh request code per button keeps the PendingIntents apart. The intents differ
            // only in extras, so a repeated code with FLAG_UPDATE_CURRENT would overwrite an
            // earlier button's button_id.
            val intent = PendingIntent.getService(context.appContext, IdGenerator.generateId(),
                    context.createActionIntent(context.message, button.action, button),
                    PendingIntent.FLAG_UPDATE_CURRENT)
            builder.addAction(Notification.Action.Builder(
                    if (iconId != 0) Icon.createWithResource(context.appContext, iconId) else null,
                    button.text, intent).build())
        }
    }
}

/**
 * A sound the SDK plays itself (SoundSetupTask) leaves the notification silent; otherwise the
 * default sound plays.
 */
internal class SoundSetAction(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        val context = builderStep.context
        // Both conditions must hold for silence. For example, a message with a sound while
        // notif_custom_sound_enabled is false gets the default sound.
        if (context.message.hasSound() && context.appState.isCustomSoundEnabled())
            builder.setSound(null)
        else
            builder.setDefaults(Notification.DEFAULT_SOUND)
    }
}

/**
 * Adds the message's badge count (one when it has none) to the count of unread notifications.
 */
internal class BadgeNumberSetter(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        val context = builderStep.context
        // The count accumulates in bootTimeStore across messages. For example, a stored 2 plus a
        // message with badgeCount 3 gives 5; a message with no badgeCount adds 1.
        context.bootTimeStore.notificationCount += context.message.badgeCount ?: 1
        builder.setNumber(context.bootTimeStore.notificationCount)
        // Sends the same total to launchers that take the badge broadcast.
        updateBadge(context.appContext, context.bootTimeStore.notificationCount)
    }
}

internal class PrioritySetter(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) : () -> Unit {
    override fun invoke() {
        // With no priority in the message, the builder keeps its own default.
        builderStep.context.message.priority?.let { builder.setPriority(it) }
    }
}

/**
 * The dialog icon step: this build shows no dialog, so there is nothing to set.
 */
internal class CustomViewHook(private val builderStep: NotificationBuildSteps) : () -> Unit {
    override fun invoke() {}
}

/**
 * Marks a step that ran without failing.
 */
internal class ToResult(private val mapper: ResultMapper) : Function<Unit, Exception> {
    /**
     * Every completed step maps to the one shared noError instance of this context.
     */
    override fun apply(t: Unit) = mapper.context.noError
}

/**
 * Logs the steps that failed, puts the message id in the notification's extras and goes on
 * with the builder.
 */
internal class PutMessageIdToNotif(private val builderStep: NotificationBuildSteps, private val builder: Notification.Builder) :
        Function<List<Exception>, Single<Notification.Builder>> {
    override fun apply(errors: List<Exception>): Single<Notification.Builder> {
        val context = builderStep.context
        // errors holds only failures, so an empty list logs nothing. buildException makes the
        // first failure the cause and adds the rest as suppressed.
        if (errors.isNotEmpty())
            Logger.error("Notification", context.buildException(errors), "Message Id" to context.message.id)
        // addExtras merges into the extras already on the builder rather than replacing them.
        builder.addExtras(Bundle().apply { putString("message_id", context.message.id) })
        return Single.just(builder)
    }
}
