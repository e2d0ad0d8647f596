package app.task

import com.squareup.moshi.Moshi
import org.junit.Assert.assertEquals
import org.junit.Test

class DoubleAdapterFactoryTest {
    @Test
    fun numbersAreDoublesOnlyWithADecimalPoint() {
        val adapter = Moshi.Builder().add(DoubleAdapterFactory()).build().adapter(Double::class.java)
        assertEquals(3.0, adapter.fromJson("3.0"))
        assertEquals(3L, (adapter as com.squareup.moshi.JsonAdapter<Any>).fromJson("3"))
    }
}
