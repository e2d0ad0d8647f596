package app.messaging.store

import app.task.BrimevioConfig

/**
 * The most messages one upstream parcel holds.
 */
val BrimevioConfig.upstreamBatchSize: Int
    get() = getInteger("upstream_batch_size", 10)
