/*
 * Builds the summary for an aggregated log of failed parcel sends: it sets the message with the
 * event count and courier, takes the first event's throwable, and adds the parcel ids and summed
 * message counts.
 */
package app.messaging.store

import app.log.BaseLogger

class ParcelFailureReporter(private val courier: String) : (BaseLogger.AggregateEvent) -> Unit {
    override fun invoke(aggregate: BaseLogger.AggregateEvent) {
        aggregate.message = "Parcel sending failed for ${aggregate.events.size} parcels with " +
                "$courier"

        val events = aggregate.events

        // Reads index 0, so an empty event list throws IndexOutOfBoundsException.
        events[0].throwable?.let { aggregate.throwable = it }
        aggregate.putData("Parcel Ids", events.map { it.logData["Id"] })
        // Counts that are missing or not Int add 0; counts 3, missing and 4 give 7.
        aggregate.putData("Total Messages", events.fold(0) { acc, it ->
            acc + (it.logData["Message Count"] as? Int ?: 0) })
    }
}
