/*
 * Checks that BrimevioConfig reads typed values from string preferences and falls back to defaults
 * for absent keys. Updates and removals show in reads at once but reach the preferences later, in
 * one batch.
 */
package app.task

import android.app.Application
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrimevioConfigTest {
    @Test
    fun typedValuesWithDefaultsAndChangesPersistedInOneBatch() {
        val config = BrimevioConfig(RuntimeEnvironment.getApplication(), MoshiProvider())
        config.preferences.edit().putString("depth_limit", "4").putString("old_url", "x").commit()
        // The stored string "4" is parsed to the integer 4; the other two keys are absent, so
        // their defaults come back.
        assertEquals(4, config.getInteger("depth_limit", 2))
        assertEquals(-1L, config.getLong("max_duration", -1L))
        assertTrue(config.getBoolean("enabled", true))

        config.update("exceptions", "[\"a\",\"b\"]")
        config.remove("old_url")
        assertEquals(listOf("a", "b"), config.getStringList("exceptions", listOf()))
        // The removal shows at once, before the batch reaches the preferences.
        assertEquals("default", config.getString("old_url", "default"))

        // Waits up to about 5 seconds, 100 rounds of 50 ms, for the background batch to be
        // written.
        repeat(100) { if (config.pendingChanges.isNotEmpty()) Thread.sleep(50) }
        assertTrue(config.pendingChanges.isEmpty())
        assertTrue(config.pendingKeys.isEmpty())
        assertEquals("[\"a\",\"b\"]", config.preferences.getString("exceptions", null))
        assertFalse(config.preferences.contains("old_url"))
    }
}
