package app.core

import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import app.component.BrimevioComponent
import app.log.Logger
import app.log.LoggerTest
import app.task.ComponentRegistry
import app.task.worker.testWorkManager
import co.brimevio.plus.messaging.fcm.FcmService
import co.brimevio.plus.tasks.RegistrationTask
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.StandInFirebaseMessaging
import java.util.concurrent.TimeUnit
import n.a.a.init.Initializer
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity
import org.galsarel.aghaejazehwv.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import registration.state.RegistrationState

@RunWith(RobolectricTestRunner::class)
class RegistrationTest {
    private val context = RuntimeEnvironment.getApplication()
    private val workManager = testWorkManager(context)
    private val standIn by lazy { StandInFirebaseMessaging(FirebaseApp.initializeApp(context)!!) }

    private fun core() = ComponentRegistry[BrimevioComponent::class.java]!!

    /** The cause of each registration task scheduled. */
    private fun registrationCauses() = workManager.getWorkInfosForUniqueWork(RegistrationTask::class.java.name).get()
        .map { workManager.workDatabase.workSpecDao().getWorkSpec(it.id.toString())!!.input.getString("cause") }

    private fun newToken() {
        core().getFcmDependencies().fcmMessaging.fcmServiceManager.firebaseMessaging = standIn
        Robolectric.setupService(FcmService::class.java).onNewToken("stand-in-token")
        waitFor { registrationCauses().isNotEmpty() }
    }

    private fun logged() = LoggerTest.Capture().also { Logger.addSink(it) }.events

    @Before
    fun started() {
        core().getLifecycle().awaitInitialization().blockingAwait(10, TimeUnit.SECONDS)
        FirebaseApp.clearInstancesForTest()
    }

    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aFreshStartAsksFcmForTheTokenWhichFailsWithoutPlayServicesAndAStartHoldingOneDoesNot() {
        val errors = logged()
        waitFor { core().getFcmTokenStore().states.value == RegistrationState.UNAVAILABLE &&
            errors.any { it.throwable?.message == "Getting the FCM token failed" } }
        assertEquals(emptyList<String>(), registrationCauses())

        core().getFcmTokenStore().updateState(RegistrationState.SYNCED)
        Initializer().start(context)
        core().getLifecycle().awaitInitialization().blockingAwait(10, TimeUnit.SECONDS)
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(RegistrationState.SYNCED, core().getFcmTokenStore().states.value)
    }

    @Test
    fun aNewTokenIsRegisteredWithCauseInitAndSubscribesTheBroadcastTopic() {
        newToken()
        assertEquals(listOf("init"), registrationCauses())
        assertEquals("stand-in-token", core().getFcmTokenStore().token)
        assertEquals(listOf("+broadcast"), standIn.topics)
    }

    @Test
    fun aFailedBroadcastSubscriptionIsLoggedUnderTopic() {
        val errors = logged()
        standIn.failure = IllegalStateException("offline")
        newToken()
        waitFor { errors.any { "Topic" in it.tags && it.throwable?.message == "Subscribing to topic failed" &&
            it.throwable?.cause?.message == "offline" } }
        assertEquals(emptyList<String>(), standIn.topics)
    }

    @Test
    fun anAppWithItsLauncherDisabledRegistersWithoutTheTopic() {
        context.packageManager.setComponentEnabledSetting(ComponentName(context, SplashActivity::class.java),
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0)
        newToken()
        assertEquals(emptyList<String>(), standIn.topics)
    }

    @Test
    fun aRegistrationLeftSyncingIsDoneAgainAtStart() {
        waitFor { core().getFcmTokenStore().states.value == RegistrationState.UNAVAILABLE }
        core().getFcmTokenStore().updateState(RegistrationState.SYNCING)
        Initializer().start(context)
        waitFor { registrationCauses().isNotEmpty() }
        assertEquals(listOf("init"), registrationCauses())
    }
}
