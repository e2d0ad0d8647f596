package app.task.worker

import app.util.TimeSpan
import androidx.work.ExistingWorkPolicy
import co.brimevio.plus.internal.task.StoredTaskInfo
import kotlin.reflect.KClass

/**
 * A wrapper around [StoredTaskInfo] to make it implement [AppendTask].
 */
internal class StoredTaskSpec(val info: StoredTaskInfo) : AppendTask() {

    override val networkType: TimeSpan?
        get() = info.networkType

    override val constraints: q.b0.a?
        get() = info.constraints

    override val maxRetries: Int
        get() = info.maxRetries


    override val taskState: q.b0.m_2
        get() = info.state

    /**
     * Resolved by name on every access; an unknown name throws ClassNotFoundException, and the
     * unchecked cast does not verify TaskPerformer.
     */
    @Suppress("UNCHECKED_CAST")
    override val taskClass: KClass<out TaskPerformer>
        get() = Class.forName(info.taskClassName).kotlin as KClass<out TaskPerformer>

    override val tag: String?
        get() = info.tag

    /**
     * Replaces the APPEND default with the stored policy.
     */
    override val workPolicy: ExistingWorkPolicy
        get() = info.workPolicy
}
