package app.analytics.session

import app.messaging.store.UpstreamManager
import app.task.MoshiProvider
import app.task.TaskType

/**
 * A TaskType created from an UpstreamManager and a MoshiProvider.
 */
class SessionModule constructor(
        upstreamManager: UpstreamManager,
        moshiProvider: MoshiProvider
) : TaskType
