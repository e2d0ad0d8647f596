/*
 * Base for sources emitting constant data as an Observable of upstream messages.
 */
package app.appcollection

import co.brimevio.plus.messaging.UpstreamMessage
import io.reactivex.Observable

abstract class ConstantDataSource {
    /**
     * Observe the constant data
     */
    abstract fun observe(): Observable<out UpstreamMessage>
}
