/*
 * Supplies the parts of a collect-and-test step: a fresh empty list, an adder that appends each
 * ready state to it, and a test of the list's size against the batch size.
 */
package app.messaging.store

import io.reactivex.functions.BiConsumer
import io.reactivex.functions.Function
import java.util.concurrent.Callable

/**
 * ParcelBatcher's count of the messages ready to send, checked against the batch size.
 */
object ParcelSizeInitializer : Callable<MutableList<UpstreamParcelState>> {
    override fun call() = mutableListOf<UpstreamParcelState>()
}

class ParcelSizeCollector(private val manager: UpstreamManager) : BiConsumer<MutableList<UpstreamParcelState>, UpstreamParcelState> {
    override fun accept(ready: MutableList<UpstreamParcelState>, state: UpstreamParcelState) {
        ready.add(state)
    }
}

class ParcelSizeFilter(private val batchSize: Int) : Function<MutableList<UpstreamParcelState>, Boolean> {
    /**
     * With batchSize 10, nine states give false and ten or more give true.
     */
    override fun apply(ready: MutableList<UpstreamParcelState>) = ready.size >= batchSize
}
