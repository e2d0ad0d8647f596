/*
 * Builds each core collaborator once, when the component is constructed, wires them to one another
 * and hands them out through the component interface's getters. Construction runs top to bottom,
 * so a field can use only those above it: the config feeds MessageStore, both feed
 * UpstreamManager, and one FcmServiceManager is shared by the token store, the messaging handler
 * and the topic subscriber. Most getters return these shared fields, while a few build a fresh
 * object per call.
 */
package app.lib.core.component

import android.content.Context
import android.content.SharedPreferences
import android.telephony.TelephonyManager
import app.ConnectionInfo
import app.EventQueue
import app.SenderService
import app.UpstreamQueue
import app.component.BrimevioComponent
import app.core.BrimevioPrivacy
import app.core.PostOfficeHolder
import app.core.RegistrationComponent
import app.dispatch.Dispatcher
import app.lib.core.messaging.fcm.FcmServiceManager
import app.messaging.fcm.FcmDependencies
import app.messaging.fcm.FcmMessagingHandler
import app.messaging.parcel.ParcelStamper
import app.messaging.store.MessageStore
import app.messaging.store.UpstreamManager
import app.post.topic.TopicManager
import app.task.BrimevioConfig
import app.task.MoshiProvider
import app.task.worker.TaskScheduler
import app.util.AdvertisingInfo
import app.util.AppInfoProvider
import app.util.DeviceInfoHelper
import app.util.GeoUtils
import app.util.NetworkInfoHelper
import app.util.TaskQueue
import app.util.TimeProvider
import co.brimevio.plus.BrimevioLifecycle
import co.brimevio.plus.messaging.fcm.FcmTopicSubscriber
import co.brimevio.plus.tasks.RegistrationTask
import co.brimevio.plus.tasks.UpstreamSenderTask
import co.brimevio.plus.utils.HttpUtils
import registration.state.FcmTokenStore

/**
 * The core module's collaborators, each made once for the application's context.
 */
class CoreComponent(private val context: Context, private val moshiProvider: MoshiProvider) : BrimevioComponent {
    /**
     * The same lifecycle object goes to UpstreamManager and to getLifecycle, so both hold one
     * instance.
     */
    private val lifecycle = BrimevioLifecycle()
    /**
     * Kotlin initializes these fields in text order; moving one above a field it uses would pass
     * that field as null.
     */
    private val brimevioConfig = BrimevioConfig(context, moshiProvider)
    private val taskScheduler = TaskScheduler(context)
    private val messageStore = MessageStore(moshiProvider, brimevioConfig, context)
    /**
     * The ParcelStamper is made here and held only by UpstreamManager; no getter returns it.
     */
    private val upstreamManager = UpstreamManager(taskScheduler, messageStore, ParcelStamper(), moshiProvider,
        brimevioConfig, lifecycle)
    private val fcmServiceManager = FcmServiceManager(context)
    private val fcmTokenStore = FcmTokenStore(context, moshiProvider, fcmServiceManager)
    /**
     * The handler's post office is a PostOfficeHolder around the same UpstreamManager that
     * getPostOffice returns.
     */
    private val fcmDependencies = FcmDependencies(fcmTokenStore,
        FcmMessagingHandler(upstreamManager, moshiProvider, PostOfficeHolder(upstreamManager), fcmServiceManager))
    /**
     * Topic subscriptions use the shared FcmServiceManager too, so they reach the same
     * FirebaseMessaging instance it holds.
     */
    private val topicManager = TopicManager(FcmTopicSubscriber(fcmServiceManager))
    private val registrationComponent = RegistrationComponent(context, taskScheduler, topicManager)
    private val taskQueue = TaskQueue()
    private val dispatcher = Dispatcher()
    private val advertisingInfo = AdvertisingInfo()
    private val senderService = SenderService()
    private val geoUtils = GeoUtils(context)
    private val networkInfoHelper = NetworkInfoHelper(context)
    private val upstreamQueue = UpstreamQueue()
    private val connectionInfo = ConnectionInfo()
    private val deviceInfo = DeviceInfoHelper(context)
    private val eventQueue = EventQueue()
    private val httpUtils = HttpUtils()
    private val timeProvider = TimeProvider()
    private val brimevioPrivacy = BrimevioPrivacy()

    /**
     * Enqueues the shared UpstreamSenderTask.Options object, while registration below calls send
     * with a new Options each time.
     */
    override fun enqueueUpstream(upstreamSenderTask: UpstreamSenderTask) = taskScheduler.enqueue(UpstreamSenderTask.Options)
    override fun enqueueRegistration(task: RegistrationTask) = taskScheduler.send(RegistrationTask.Options())

    override fun getLifecycle() = lifecycle
    override fun getTaskQueue() = taskQueue
    override fun getDispatcher() = dispatcher
    override fun getContext() = context
    override fun getStorage() = messageStore
    override fun getFcmDependencies() = fcmDependencies
    override fun getFcmTokenStore() = fcmTokenStore
    /**
     * Opens the private preferences file by name on each call; Android caches one instance per
     * name, so every caller reads and writes the same store.
     */
    override fun getSharedPreferences(): SharedPreferences = context.getSharedPreferences("brimevio", Context.MODE_PRIVATE)
    override fun getRegistrationComponent() = registrationComponent
    override fun getAdvertisingInfo() = advertisingInfo
    override fun getTopicManager() = topicManager
    override fun getSenderService() = senderService
    override fun getGeoUtils() = geoUtils
    override fun getNetworkInfoHelper() = networkInfoHelper
    override fun getUpstreamQueue() = upstreamQueue
    override fun getTaskScheduler() = taskScheduler
    /**
     * A new AppInfoProvider is built on every call, unlike the stored fields.
     */
    override fun getAppInfoProvider() = AppInfoProvider(context)
    override fun getConnectionInfo() = connectionInfo
    override fun getDeviceInfo() = deviceInfo
    /**
     * getUpstreamManager and getPostOffice return the same object, so sending through either uses
     * the same store and scheduler.
     */
    override fun getUpstreamManager() = upstreamManager
    override fun getPostOffice() = upstreamManager
    override fun getBrimevioConfig() = brimevioConfig
    override fun getEventQueue() = eventQueue
    override fun getHttpUtils() = httpUtils
    override fun getMoshiProvider() = moshiProvider
    override fun getTimeProvider() = timeProvider
    override fun getBrimevioPrivacy() = brimevioPrivacy
    /**
     * Looked up from the system on each call rather than stored.
     */
    override fun getTelephonyManager() = context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager
}
