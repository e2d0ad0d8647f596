/*
 * Holds notification settings, an UpstreamManager and a MoshiProvider as a TaskType; the context
 * is constructor-only.
 */
package app.notification

import android.content.Context

import app.messaging.store.UpstreamManager
import app.task.MoshiProvider
import app.task.TaskType

internal class NotificationSettingsProvider(
        context: Context,
        val notificationSettings: NotificationSettings,
        val postOffice: UpstreamManager,
        val moshi: MoshiProvider
) : TaskType
