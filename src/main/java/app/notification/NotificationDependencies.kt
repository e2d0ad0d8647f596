package app.notification

import android.content.Context

import app.task.MoshiProvider
import app.task.BrimevioConfig
import co.brimevio.plus.notification.utils.ImageDownloader

/**
 * A data structure class for the dependencies of notification module
 */
internal class NotificationDependencies(val context: Context,
                                        val notificationSettings: NotificationSettings,
                                        val errorHandler: NotificationErrorTracker,
                                        val imageDownloader: ImageDownloader,
                                        val sdkConfig: BrimevioConfig,
                                        val moshi: MoshiProvider)
