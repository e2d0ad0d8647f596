/*
 * Checks that actions sharing a key within the 500 ms window reach the callback once, with all
 * their values in call order, and that a later action starts a new window.
 */
package app.util

import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

class DebounceActionTest {
    @Test
    fun callsInTheWindowReachTheCallbackOnceWithEveryValue() {
        val calls = LinkedBlockingQueue<List<Any?>>()
        val callback: (List<Any?>) -> Unit = { calls.put(it.toList()) }
        DebounceAction("key", 500, TimeUnit.MILLISECONDS, callback, 1)()
        DebounceAction("key", 500, TimeUnit.MILLISECONDS, callback, 2)()
        assertEquals(listOf(1, 2), calls.poll(5, TimeUnit.SECONDS))

        // The key leaves the registry when its window closes; waiting for that keeps value 3 out
        // of the first batch.
        while (DebounceRegistry.subjects.containsKey("key")) Thread.sleep(5)
        DebounceAction("key", 500, TimeUnit.MILLISECONDS, callback, 3)()
        assertEquals(listOf(3), calls.poll(5, TimeUnit.SECONDS))
        // No further call follows within 300 ms.
        assertEquals(null, calls.poll(300, TimeUnit.MILLISECONDS))
    }
}
