/*
 * Adapts a StoredTaskInfo into an AppendTask by forwarding the backoff, retry, network, tag,
 * task-class and work-policy properties to the wrapped info, so a stored task can be used wherever
 * a BaseTask is expected. Each getter reads info again on every access; nothing is cached.
 */
package app.task.worker

import app.util.TimeSpan
import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import co.brimevio.plus.internal.task.StoredTaskInfo
import kotlin.reflect.KClass

/**
 * A wrapper around [StoredTaskInfo] to make it implement [AppendTask].
 */
internal class StoredTaskSpec(val info: StoredTaskInfo) : AppendTask() {

    override val backoffDelay: TimeSpan?
        get() = info.backoffDelay

    override val backoffPolicy: BackoffPolicy?
        get() = info.backoffPolicy

    override val maxRetries: Int
        get() = info.maxRetries


    override val networkType: NetworkType
        get() = info.networkType

    /**
     * Resolves the class from its name on every read. Class.forName throws ClassNotFoundException
     * for an unknown name, and the cast is unchecked, so the TaskPerformer type is not verified
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    override val taskClass: KClass<out TaskPerformer>
        get() = Class.forName(info.taskClassName).kotlin as KClass<out TaskPerformer>

    override val tag: String?
        get() = info.tag

    override val workPolicy: ExistingWorkPolicy
        get() = info.workPolicy
}
