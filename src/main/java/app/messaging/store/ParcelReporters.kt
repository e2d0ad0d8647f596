package app.messaging.store

import app.log.Logger2

/**
 * Sums up the acks of the parcels sent in one sampling window.
 */
object ParcelAckReporter : (Logger2.AggregateEvent) -> Unit {
    override fun invoke(aggregate: Logger2.AggregateEvent) {
        aggregate.message = "${aggregate.events.size} parcels successfully sent"
        aggregate.putData("Parcel Ids", aggregate.events.map { it.logData["Id"] })
    }
}

/**
 * Sums up the parcels split in one sampling window.
 */
object ParcelSplitReporter : (Logger2.AggregateEvent) -> Unit {
    override fun invoke(aggregate: Logger2.AggregateEvent) {
        aggregate.message = "${aggregate.events.size} large parcels split in to two smaller parcels"
        aggregate.putData("Parcel Ids", aggregate.events.map { it.logData["Original Parcel Id"] })
    }
}
