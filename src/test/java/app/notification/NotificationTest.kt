/*
 * Tests notification display, reports, user actions and boot handling end to end. push() feeds a
 * payload through FcmService, and the test watches the shadow NotificationManager for what is
 * posted and the upstream store, through sent(), for the reports and action messages sent. Action
 * taps are replayed by starting NotificationActionService with the intent saved in a posted
 * PendingIntent. The boot test swaps the computation scheduler for a TestScheduler so delayed
 * posts can be stepped through, and stop() undoes that with RxJavaPlugins.reset() before the next
 * test.
 */
package app.notification

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import app.task.ComponentRegistry
import app.util.AppInfoProvider
import co.brimevio.plus.core
import co.brimevio.plus.notification.NotificationActionService
import co.brimevio.plus.notification.messages.downstream.NotificationMessage
import co.brimevio.plus.notification.messages.upstream.NotificationActionMessage
import co.brimevio.plus.notification.messages.upstream.NotificationActionMessage.ActionType
import co.brimevio.plus.notification.messages.upstream.NotificationReportMessage
import co.brimevio.plus.push
import co.brimevio.plus.sent
import images.ImageServer
import io.reactivex.plugins.RxJavaPlugins
import io.reactivex.schedulers.TestScheduler
import n.a.a.init.Initializer
import org.galsarel.aghaejazehwv.waitFor
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.util.Date
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class NotificationTest {
    private val context: Context = RuntimeEnvironment.getApplication()
    private val images = ImageServer(0)
    /**
     * A getter, so each access looks up the component registered by the current app start.
     */
    private val component get() = ComponentRegistry[NotificationComponent::class.java]!!
    /**
     * Re-read on each access, which lets waitFor see notifications posted or cancelled since the
     * last check.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications

    @After
    fun stop() {
        RxJavaPlugins.reset()
        images.stop()
        stopKoin()
    }

    /**
     * Notification 7 with two buttons and an icon URL whose load the tests expect to fail, since
     * no large icon is set.
     */
    private fun plain() = mapOf("notif_id" to 7, "title" to "Sale", "content" to "Half price",
        "icon" to images.url("/missing.gif"), "buttons" to listOf(mapOf("id" to "b1", "text" to "Open"), mapOf("id" to "b2", "text" to "Later")))

    /**
     * Replays a tap as the system would, by starting the action service with the intent the
     * PendingIntent wraps.
     */
    private fun run(intent: PendingIntent) =
        Robolectric.buildService(NotificationActionService::class.java, shadowOf(intent).savedIntent).create().startCommand(0, 1)

    @Test
    fun pushedMessageIsPostedWithItsPartsAndBigPictureWhileAFailedImageStepDoesNotStopIt() {
        // One push carries a list of two notifications under t1, the second with an image and a
        // big title.
        push("message_id" to "m1", "t1" to listOf(plain(), mapOf("notif_id" to 8, "image" to images.url("/art.png"), "big_title" to "Art")))
        waitFor { notifications.size == 2 }

        val plain = notifications.single { it.extras.getString(Notification.EXTRA_TITLE) == "Sale" }
        assertEquals("Half price", plain.extras.getString(Notification.EXTRA_TEXT))
        assertEquals("__brimevio_notif_channel_id", plain.channelId)
        assertEquals(listOf("Open", "Later"), plain.actions.map { it.title })
        // The icon step failed, yet the notification was still posted, only without a large icon.
        assertNull(plain.getLargeIcon())
        val art = notifications.single { it.extras.getString(Notification.EXTRA_TITLE_BIG) == "Art" }
        // The image is attached as the big picture of the second notification.
        assertNotNull(art.extras.get(Notification.EXTRA_PICTURE))
    }

    @Test
    fun reportCarriesIdAndStatusAndAParseFailureIsReportedForItsId() {
        push("message_id" to "m1", "t1" to plain())
        waitFor { sent<NotificationReportMessage>().isNotEmpty() }
        val report = sent<NotificationReportMessage>().single()
        assertEquals("m1" to PublishStatus.PUBLISHED.statusCode, report.messageId to report.status)

        // A string where a list of buttons belongs fails parsing, but the report still goes out
        // under the push's message id with the parse-failed status.
        push("message_id" to "m2", "t1" to mapOf("buttons" to "none"))
        waitFor { sent<NotificationReportMessage>().size == 2 }
        val failed = sent<NotificationReportMessage>().single { it.messageId == "m2" }
        assertEquals(PublishStatus.PARSE_FAILED.statusCode, failed.status)
    }

    @Test
    fun clickButtonAndDismissAreSentTheButtonCancelsAndTheListenerHears() {
        val heard = mutableListOf<String>()
        component.settings.notificationListener = object : NotificationListener {
            override fun onNotification(notification: NotificationData) {}
            override fun onNotificationClicked(notification: NotificationData) { heard += "clicked" }
            override fun onNotificationButtonClicked(button: MessageIdentity, notification: NotificationData) { heard += button.id }
            override fun onNotificationDismissed(notification: NotificationData) { heard += "dismissed" }
        }
        push("message_id" to "m1", "t1" to plain())
        waitFor { notifications.size == 1 }
        val posted = notifications.single()

        run(posted.contentIntent)
        waitFor { heard == listOf("clicked") }
        // The second button's tap is heard with its id and also cancels the notification.
        run(posted.actions[1].actionIntent)
        waitFor { heard == listOf("clicked", "b2") && notifications.isEmpty() }
        run(posted.deleteIntent)
        waitFor { heard.size == 3 && sent<NotificationActionMessage>().size == 3 }

        // Compared as a set, so the order in which the three action messages are stored does not
        // matter; a button tap is sent as CLICKED with its button id.
        val actions = sent<NotificationActionMessage>().map { it.action to it.buttonId }.toSet()
        assertEquals(setOf(ActionType.CLICKED to null, ActionType.CLICKED to "b2", ActionType.DISMISSED to null), actions)
        assertEquals("dismissed", heard.last())
    }

    @Test
    fun bootRearmsFuturePublishesPastStoresBootTimeAndStoredMessageFollowsItsDelay() {
        val timer = TestScheduler()
        // Waits for the first start to finish before swapping the scheduler, so only the second
        // start below runs on the timer.
        core.getLifecycle()
        RxJavaPlugins.setComputationSchedulerHandler { timer }
        // The SDK started again as the App starts it, now on the timer for its delays.
        Initializer().start(context)
        val store = component.notificationStore.storage.messages
        store["f"] = NotificationMessage("f", title = "Later", scheduledTime = Date(System.currentTimeMillis() + 3_600_000))
        store["p"] = NotificationMessage("p", title = "Missed", scheduledTime = Date(System.currentTimeMillis() - 60_000))

        // Boot posts the past-due message at once and drops it from the store, and re-arms the
        // future one with a single alarm.
        core.getLifecycle().bootCompleted.accept(true)
        waitFor { notifications.size == 1 }
        assertEquals("Missed", notifications.single().extras.getString(Notification.EXTRA_TITLE))
        assertEquals(setOf("f"), store.keys)
        assertEquals(1, shadowOf(context.getSystemService(android.app.AlarmManager::class.java)).scheduledAlarms.size)
        waitFor { component.bootTimeStore.lastBootTime > 0 }

        val boot = component.bootTimeStore
        val version = AppInfoProvider(context).getVersionCode()
        // A stored message for the current app version, saved eight days ago, is cleared with
        // savedTime set to -1 and is never posted, as the count of one at the 14-second check
        // shows.
        boot.storedMessage.set(NotificationMessage("old", title = "Old", versionCode = version))
        boot.savedTime.set(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(8))
        core.getLifecycle().initCompleted.accept(true)
        waitFor { boot.savedTime.get() == -1L }

        // A freshly saved message is not posted after 14 seconds on the timer but is after 15, and
        // savedTime is then reset to -1.
        boot.storedMessage.set(NotificationMessage("new", title = "Kept", versionCode = version))
        boot.savedTime.set(System.currentTimeMillis())
        core.getLifecycle().initCompleted.accept(true)
        timer.advanceTimeBy(14, TimeUnit.SECONDS)
        assertEquals(1, notifications.size)
        timer.advanceTimeBy(1, TimeUnit.SECONDS)
        waitFor { notifications.size == 2 }
        assertTrue(notifications.any { it.extras.getString(Notification.EXTRA_TITLE) == "Kept" })
        assertEquals(-1L, boot.savedTime.get())
    }
}
