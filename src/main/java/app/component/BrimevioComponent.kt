package app.component

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import app.ConnectionInfo
import app.util.DeviceInfoHelper
import app.EventQueue
import app.core.BrimevioPrivacy
import app.core.RegistrationComponent
import app.SenderService
import app.UpstreamQueue
import app.dispatch.Dispatcher
import app.messaging.fcm.FcmDependencies
import registration.state.FcmTokenStore
import app.messaging.store.MessageStore
import app.messaging.store.UpstreamManager
import app.post.topic.TopicManager
import app.task.ConfigObserver
import app.task.MoshiProvider
import app.task.BrimevioConfig
import app.task.worker.TaskScheduler
import app.util.AdvertisingInfo
import app.util.AppInfoProvider
import app.util.GeoUtils
import app.util.NetworkInfoHelper
import app.util.TaskQueue
import app.util.TimeProvider
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.tasks.RegistrationTask
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.HttpUtils

/**
 * Single access point to the core module's shared collaborators; as a ConfigObserver it also
 * receives configuration changes.
 */
interface BrimevioComponent : ConfigObserver {
    /**
     * Only the two enqueue methods take work; every other member is a getter, so callers ask here
     * instead of constructing parts.
     */
    fun enqueueUpstream(upstreamSenderTask: UpstreamSenderTask)
    fun enqueueRegistration(task: RegistrationTask)

    /**
     * Whether a getter hands back one shared instance or a new one is left to the implementation.
     */
    fun getLifecycle(): BrimevioLifecycle
    fun getTaskQueue(): TaskQueue
    fun getDispatcher(): Dispatcher
    fun getContext(): Context
    fun getStorage(): MessageStore
    fun getFcmDependencies(): FcmDependencies
    fun getFcmTokenStore(): FcmTokenStore
    fun getSharedPreferences(): SharedPreferences
    fun getRegistrationComponent(): RegistrationComponent
    fun getAdvertisingInfo(): AdvertisingInfo
    fun getTopicManager(): TopicManager
    fun getSenderService(): SenderService
    fun getGeoUtils(): GeoUtils
    fun getNetworkInfoHelper(): NetworkInfoHelper
    fun getUpstreamQueue(): UpstreamQueue
    fun getTaskScheduler(): TaskScheduler
    fun getAppInfoProvider(): AppInfoProvider

    fun getConnectionInfo(): ConnectionInfo
    fun getDeviceInfo(): DeviceInfoHelper
    fun getUpstreamManager(): UpstreamManager
    fun getPostOffice(): UpstreamManager
    fun getBrimevioConfig(): BrimevioConfig
    fun getEventQueue(): EventQueue
    fun getHttpUtils(): HttpUtils
    fun getMoshiProvider(): MoshiProvider
    fun getTimeProvider(): TimeProvider
    fun getBrimevioPrivacy(): BrimevioPrivacy
    /**
     * Platform service exposed so callers need not fetch it from a Context.
     */
    fun getTelephonyManager(): TelephonyManager
}
