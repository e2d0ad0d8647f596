/*
 * Checks StringUtils parsing and truncation, including which inputs fall back to a default and
 * which throw.
 */
package app.util2

import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test

class StringUtilsTest {
    @Test
    fun parseMapReadsEntriesAndRejectsMalformedOnes() {
        assertEquals(mapOf("key" to "val", "key2" to "val2"), StringUtils.parseMap("key:val,key2:val2", "tags"))
        assertEquals(emptyMap<String, String>(), StringUtils.parseMap("", "tags"))
        // An entry without a colon throws, with a message naming the label and the bad entry.
        val error = assertThrows(IllegalArgumentException::class.java) { StringUtils.parseMap("a:b,c", "tags") }
        assertEquals("Invalid tags entry: c", error.message)
    }

    @Test
    fun parseNumbersFallBackOnlyOnEmptyInput() {
        // Only empty input gives the default; a non-number throws NumberFormatException.
        assertEquals(7, StringUtils.parseInteger("", 7))
        assertEquals(42L, StringUtils.parseLong("42", 0L))
        assertThrows(NumberFormatException::class.java) { StringUtils.parseInteger("x", 7) }
        assertThrows(NumberFormatException::class.java) { StringUtils.parseLong("x", 7L) }
    }

    @Test
    fun truncateKeepsMaxLengthWithEllipsis() {
        // Ten characters cut to 8 keep 5 and add "...", so the result is exactly 8 long.
        assertEquals("abcde...", StringUtils.truncate("abcdefghij", 8))
        assertEquals("short", StringUtils.truncate("short", 8))
    }
}
