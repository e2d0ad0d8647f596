package app.messaging.store

import app.messaging.parcel.BatchResultFilter
import app.messaging.store.ChangeHandler
import app.messaging.store.ListCollector
import app.messaging.parcel.RetryCriteria
import app.messaging.parcel.RetryFlow
import app.util.rx.BatchSource
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.observables.GroupedObservable
import java.util.ArrayList

class ParcelGroupMapper(
        val manager: UpstreamManager,
        val batchSize: Int
) : Function<GroupedObservable<Any, MessageWrapper>, Observable<List<MessageWrapper>>> {
    /**
     * Each group is split into batches of at most batchSize, starting from index 0 with an empty
     * list. Every batch goes through RetryFlow, and only results accepted by BatchResultFilter are
     * emitted.
     */
    override fun apply(group: GroupedObservable<Any, MessageWrapper>):
            Observable<List<MessageWrapper>> =
        Observable.create(
                BatchSource(group, 0, batchSize, ArrayList(), RetryCriteria))
                .map(ChangeHandler)
                .map(ListCollector)
                .flatMapSingle(RetryFlow(this))
                .filter(BatchResultFilter)
}
