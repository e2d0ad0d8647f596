package app.messaging.store

import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observables.GroupedObservable

class ParcelGroupMapper(
        val manager: UpstreamManager,
        val batchSize: Int
) : Function<GroupedObservable<String, UpstreamParcelState>, Observable<List<UpstreamParcelState>>> {
    /**
     * Each group is split into batches of at most batchSize, in order.
     */
    override fun apply(group: GroupedObservable<String, UpstreamParcelState>):
            Observable<List<UpstreamParcelState>> =
        group.buffer(batchSize)
}
