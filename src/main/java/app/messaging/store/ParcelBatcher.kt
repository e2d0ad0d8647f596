/*
 * Ignores the signal's content and reads all stored messages, keeping those in Ready state. It
 * folds them with ParcelSizeInitializer and ParcelSizeCollector, then maps the result through
 * ParcelSizeFilter with the configured upstream batch size to give one Boolean.
 */
package app.messaging.store

import io.reactivex.Single
import io.reactivex.functions.Function

class ParcelBatcher(
    private val manager: UpstreamManager) : Function<UpstreamManager.UpstreamSignal, Single<Boolean>> {
    override fun apply(signal: UpstreamManager.UpstreamSignal): Single<Boolean> {
        val batchSize = manager.brimevioConfig.upstreamBatchSize
        return manager.messageStore.observeMessages()
                .filter(ParcelReadyStateFilter)
                .collect(ParcelSizeInitializer, ParcelSizeCollector(manager))
                .map(ParcelSizeFilter(batchSize))
    }
}
