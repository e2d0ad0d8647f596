package app.analytics.session

import android.app.Application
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
import app.core.MoshiConfigurator
import app.lib.core.component.CoreComponent
import app.log.LogSink
import app.log.Logger
import app.log.Logger2
import app.session.flow.SessionFlow
import app.task.ComponentRegistry
import app.task.MoshiProvider
import co.brimevio.plus.analytics.AnalyticsException
import co.brimevio.plus.analytics.goal.ButtonClickGoal
import com.squareup.moshi.JsonDataException
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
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

    private val app = RuntimeEnvironment.getApplication()
    private val core = CoreComponent(app, MoshiProvider().apply { enhance(MoshiConfigurator) }).also { ComponentRegistry.register(BrimevioComponent::class.java, it) }
    private val session = SessionModule(core.getUpstreamManager(), core.getMoshiProvider()).apply { start(app) }
    private val flow: SessionFlow get() = session.trackerHolder.flow

    @After
    fun reset() {
        ExcludedActivities.activities = listOf()
    }

    @Test
    fun activitiesAreRecordedWithTheirDurationsUnlessExcludedOrNotLast() {
        ExcludedActivities.activities = listOf("Other", "Hidden")
        val warnings = mutableListOf<Logger2.LogEvent>()
        Logger.addSink(object : LogSink {
            override fun onEvent(event: Logger2.LogEvent) { warnings.add(event) }
        })
        val first = Robolectric.buildActivity(First::class.java).create().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        first.pause()
        Robolectric.buildActivity(Hidden::class.java).setup().pause()
        val second = Robolectric.buildActivity(Second::class.java).create().start().resume()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        second.pause()

        assertEquals(listOf("First" to 2000L, "Second" to 3000L), flow.activities.map { it.name to it.duration })
        val store = flow.storage.store
        repeat(100) { if (store.values.isNotEmpty()) Thread.sleep(50) }
        val saved = store.prefs.getString(SessionFlow.STORAGE_KEY, null)
        val activities = JSONObject(saved!!).getJSONArray("activities")
        assertEquals(3000L, activities.getJSONObject(1).getLong("duration"))

        // First pauses again while Second is the last recorded: logged, and nothing is saved.
        first.pause()
        val error = warnings.single { it.throwable is AnalyticsException }
        assertEquals("First", error.logData["Expected Last Seen Activity"])
        assertEquals("Second", error.logData["Last Activity In Session"])
        assertTrue(store.values.isEmpty())
        assertEquals(saved, store.prefs.getString(SessionFlow.STORAGE_KEY, null))
    }

    @Test
    fun fragmentsAreAddedByDepthLimitAndExceptionListWhichFlipsWhenDisabled() {
        val config = core.getBrimevioConfig()
        config.update("session_fragment_flow_exception_list", "[\"l_Listed_\"]")
        val host = Robolectric.buildActivity(Host::class.java).setup()
        val outer = Outer()
        host.get().supportFragmentManager.beginTransaction()
            .add(CONTAINER, outer, "o").add(CONTAINER, Listed(), "l").commitNow()
        val inner = Inner()
        outer.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, inner, "i").commitNow()
        inner.childFragmentManager.beginTransaction().add(CHILD_CONTAINER, Deep(), "d").commitNow()
        // The default depth limit 2 takes depths 0 and 1.
        assertEquals(listOf("o_Outer_", "i_Inner_Outer_"), flow.fragments.map { it.key })

        config.update("session_fragment_flow_enabled", "false")
        host.pause().resume()
        assertEquals(listOf("o_Outer_", "i_Inner_Outer_", "l_Listed_"), flow.fragments.map { it.key })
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
