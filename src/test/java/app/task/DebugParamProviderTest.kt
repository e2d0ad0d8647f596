/*
 * Checks that DebugParamProvider hands out its arguments one per fetch, in order and whatever the
 * label and key, and returns the given default once they run out.
 */
package app.task

import org.junit.Assert.assertEquals
import org.junit.Test

class DebugParamProviderTest {
    @Test
    fun handsOutArgumentsInOrderThenTheDefault() {
        val params = DebugParamProvider(mutableListOf("first", "12", "abc"))
        assertEquals("first", params.fetchString("Name", "name", "none").blockingGet())
        assertEquals(12L, params.fetchLong("Count", "count", 1L).blockingGet())
        // "abc" is not a number, so it gives 0 rather than the default 1, and it is still used up.
        assertEquals(0L, params.fetchLong("Size", "size", 1L).blockingGet())
        assertEquals("none", params.fetchString("Name", "name", "none").blockingGet())
        assertEquals(7L, params.fetchLong("Count", "count", 7L).blockingGet())
    }
}
