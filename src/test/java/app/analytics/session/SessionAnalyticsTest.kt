package app.analytics.session

import android.content.Context
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import app.analytics.session.goals.ExcludedActivities
import app.analytics.session.goals.GoalBase
import app.component.BrimevioComponent
import app.log.Logger
import app.log.LoggerTest
import app.session.flow.SessionFlow
import app.task.ComponentRegistry
import app.util.PrefsStore
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.goal.ButtonClickGoal
import com.squareup.moshi.JsonDataException
import org.galsarel.aghaejazehwv.waitFor
import org.json.JSONArray
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SessionAnalyticsTest {
    class First : FragmentActivity()
    class Second : FragmentActivity()
    class Hidden : FragmentActivity()

    class Host : FragmentActivity() {
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            setContentView(FrameLayout(this).apply { id = CONTAINER })
        }
    }

    open class Page : Fragment() {
        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) =
            FrameLayout(requireContext()).apply { id = CHILD_CONTAINER }
    }
    class Outer : Page()
    class Inner : Page()
    class Deep : Page()
    class Listed : Page()

    private val core = ComponentRegistry[BrimevioComponent::class.java]!!
    private val prefs = RuntimeEnvironment.getApplication().getSharedPreferences("brimevio_storage", Context.MODE_PRIVATE)

    /** The session flow the SDK saved, once [done] holds for its list of [name]. */
    private fun saved(name: String, done: (JSONArray) -> Boolean): JSONArray {
        waitFor { prefs.getString(SessionFlow.STORAGE_KEY, null)?.let { done(JSONObject(it).getJSONArray(name)) } == true }
        return JSONObject(prefs.getString(SessionFlow.STORAGE_KEY, null)!!).getJSONArray(name)
    }

    private fun JSONArray.durations(name: String) = List(length()) { getJSONObject(it).let { e -> e.getString(name) to e.optLong("duration") } }

    @After
    fun reset() {
        ExcludedActivities.activities = listOf()
        stopKoin()
    }

    @Test
    fun activitiesAreRecordedWithTheirDurationsUnlessExcludedOrNotLast() {
        ExcludedActivities.activities = listOf("Other", "Hidden")
        val warnings = LoggerTest.Capture().also { Logger.addSink(it) }.events
        val first = Robolectric.buildActivity(First::class.java).create().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        first.pause()
        Robolectric.buildActivity(Hidden::class.java).setup().pause()
        val second = Robolectric.buildActivity(Second::class.java).create().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        second.pause()

        val activities = saved("activities") { it.length() == 2 && it.getJSONObject(1).has("duration") }
        assertEquals(listOf("First" to 2000L, "Second" to 3000L), activities.durations("name"))
        val saved = prefs.getString(SessionFlow.STORAGE_KEY, null)

        // First pauses again while Second is the last recorded: logged, and nothing is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        first.pause()
        val error = warnings.single { it.throwable is AnalyticsException }
        assertEquals("First", error.logData["Expected Last Seen Activity"])
        assertEquals("Second", error.logData["Last Activity In Session"])
        Thread.sleep(2 * PrefsStore.FLUSH_DELAY_MILLIS)
        assertEquals(saved, prefs.getString(SessionFlow.STORAGE_KEY, null))
    }

    @Test
    fun fragmentsAreAddedAndTimedByDepthLimitAndExceptionListWhichFlipsWhenDisabled() {
        val config = core.getBrimevioConfig()
        config.update("session_fragment_flow_exception_list", "[\"l_Listed_\"]")
        val host = Robolectric.buildActivity(Host::class.java).setup()
        val outer = Outer()
        host.get().supportFragmentManager.beginTransaction()
            .add(CONTAINER, outer, "o").add(CONTAINER, Listed(), "l").commitNow()
        val inner = Inner()
        outer.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, inner, "i").commitNow()
        inner.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, Deep(), "d").commitNow()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        host.pause()
        // The default depth limit 2 takes depths 0 and 1.
        assertEquals(listOf("Outer" to 2000L, "Inner" to 2000L),
            saved("fragments") { it.length() == 2 && it.getJSONObject(1).has("duration") }.durations("fragmentName"))

        config.update("session_fragment_flow_enabled", "false")
        host.resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        host.pause()
        assertEquals(listOf("Outer" to 2000L, "Inner" to 2000L, "Listed" to 1000L),
            saved("fragments") { it.length() == 3 && it.getJSONObject(2).has("duration") }.durations("fragmentName"))
    }

    @Test
    fun goalsAreReadAsTheSubtypeTheirGoalTypeNames() {
        val goals = core.getMoshiProvider().adapterFor(GoalBase::class.java)
        assertTrue(goals.fromJson("{\"goal_type\":\"BUTTON_CLICK\",\"view\":\"ok\"}") is ButtonClickGoal)
        assertThrows(JsonDataException::class.java) { goals.fromJson("{\"goal_type\":\"SCREEN_TIME\"}") }
    }

    companion object {
        const val CONTAINER = 0x7f0f0001
        const val CHILD_CONTAINER = 0x7f0f0002
    }
}
