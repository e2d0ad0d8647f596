package app.task.worker

import io.reactivex.functions.Function
import t.a.r_2

/**
 * A function mapper that returns the value it has received unchanged.
 */
internal object NonNullMapper: Function<r_2, r_2> {
    /**
     * Returns the same instance it receives; nothing is checked or converted.
     */
    override fun apply(it: r_2): r_2 {
        return it
    }
}
