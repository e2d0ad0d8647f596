/*
 * Checks UserJsonWriter's field names and order, and that an empty data map leaves the data key
 * out rather than writing an empty object.
 */
package app.user.json

import app.event.info.UserInfo
import com.fasterxml.jackson.core.JsonFactory
import java.io.StringWriter
import org.junit.Assert.assertEquals
import org.junit.Test

class UserJsonWriterTest {
    private fun json(user: UserInfo): String {
        val out = StringWriter()
        // use closes the generator, which flushes it into the writer before the text is read.
        JsonFactory().createGenerator(out).use { UserJsonWriter().write(it, user) }
        return out.toString()
    }

    @Test
    fun writesUserWithDataAndLeavesEmptyDataOut() {
        // A linked map keeps key order in the output, and a null value is written as JSON null
        // rather than dropped.
        val data = linkedMapOf<String, Any?>("plan" to "pro", "age" to 30, "ref" to null)
        assertEquals(
            """{"id":"7","username":"ann","email":"ann@example.org","ip_address":"10.0.0.7","data":{"plan":"pro","age":30,"ref":null}}""",
            json(UserInfo("7", "ann", "ann@example.org", "10.0.0.7", data)))
        assertEquals(
            """{"id":"7","username":"ann","email":"ann@example.org","ip_address":"10.0.0.7"}""",
            json(UserInfo("7", "ann", "ann@example.org", "10.0.0.7", emptyMap())))
    }
}
