/*
 * Checks MoshiProvider's number, Date and TimeSpan adapters as built. It checks them again after
 * enhance() adds a factory that declines every type, which must leave the built-in adapters in
 * effect.
 */
package app.task

import app.util.TimeAtMillis
import app.util.TimeSpan
import com.squareup.moshi.JsonAdapter
import org.junit.Assert.assertEquals
import org.junit.Test
import java.util.Date
import java.util.concurrent.TimeUnit

class MoshiProviderTest {
    private fun check(provider: MoshiProvider) {
        @Suppress("UNCHECKED_CAST")
        val numbers = provider.adapterFor(Double::class.java) as JsonAdapter<Any>
        // A whole JSON number reads as the Long 3, while fractions and exponents read as Double.
        assertEquals(3L, numbers.fromJson("3"))
        assertEquals(3.5, numbers.fromJson("3.5"))
        assertEquals(1000.0, numbers.fromJson("1e3"))
        // A Date reads from epoch milliseconds.
        assertEquals(Date(1500), provider.adapterFor(Date::class.java).fromJson("1500"))
        val spans = provider.moshi.adapter<TimeSpan>(TimeSpan::class.java, setOf(TimeAtMillis()))
        assertEquals(TimeSpan(2000, TimeUnit.MILLISECONDS), spans.fromJson("2000"))
        // With the TimeAtMillis qualifier a span is written as milliseconds: one minute gives
        // 60000.
        assertEquals("60000", spans.toJson(TimeSpan(1, TimeUnit.MINUTES)))
    }

    @Test
    fun readsNumbersDatesAndTimeSpansAlsoAfterEnhance() {
        val provider = MoshiProvider()
        check(provider)
        provider.enhance { add(JsonAdapter.Factory { _, _, _ -> null }) }
        check(provider)
    }
}
