package app.messaging.store

import app.log.BaseLogger

/**
 * Sums up the acks of the parcels sent in one sampling window.
 */
object ParcelAckReporter : (BaseLogger.AggregateEvent) -> Unit {
    override fun invoke(aggregate: BaseLogger.AggregateEvent) {
        aggregate.message = "${aggregate.events.size} parcels successfully sent"
        aggregate.putData("Parcel Ids", aggregate.events.map { it.logData["Id"] })
    }
}

/**
 * Sums up the parcels split in one sampling window.
 */
object ParcelSplitReporter : (BaseLogger.AggregateEvent) -> Unit {
    override fun invoke(aggregate: BaseLogger.AggregateEvent) {
        aggregate.message = "${aggregate.events.size} large parcels split in to two smaller parcels"
        aggregate.putData("Parcel Ids", aggregate.events.map { it.logData["Original Parcel Id"] })
    }
}
