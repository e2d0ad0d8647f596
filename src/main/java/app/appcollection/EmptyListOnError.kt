package app.appcollection

import io.reactivex.Single
import io.reactivex.functions.Function

class EmptyListOnError private constructor() : Function<Throwable, Single<String>> {
    /**
     * Any fetch failure becomes an empty JSON array, so nothing is excluded.
     */
    override fun apply(t: Throwable): Single<String> = Single.just("[]")

    companion object {
        val instance = EmptyListOnError()
    }
}
