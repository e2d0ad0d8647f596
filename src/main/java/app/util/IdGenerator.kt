package app.util

import java.security.SecureRandom

object IdGenerator {
    private const val CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789"
    private val random = SecureRandom()

    /**
     * A random number, for request codes that must differ from one another.
     */
    fun generateId(): Int = random.nextInt()

    /**
     * A random string of [length] letters and digits.
     */
    fun generateString(length: Int): String =
        String(CharArray(length) { CHARS[random.nextInt(CHARS.length)] })
}
