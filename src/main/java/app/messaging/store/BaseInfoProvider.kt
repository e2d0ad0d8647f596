package app.messaging.store

import io.reactivex.Single

/**
 * Gives one kind of device information as a map.
 */
abstract class BaseInfoProvider {
    abstract fun provide(): Single<Map<String, Any?>>
}
