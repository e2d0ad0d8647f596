package app.core.persist

import app.messaging.store.UpstreamParcelState

/**
 * A change to the stored upstream messages, written in MessageStore's next batch.
 */
sealed class PersistAction {
    class Persist(val state: UpstreamParcelState) : PersistAction()
    class Remove(val id: String) : PersistAction()
}
