package app.task.worker

import androidx.work.BackoffPolicy
import androidx.work.NetworkType
import app.task.BrimevioConfig
import app.util.TimeSpan
import kotlin.reflect.KClass

abstract class BaseTask {
    /**
     * Reading brimevioConfig before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var brimevioConfig: BrimevioConfig

    open val backoffDelay: TimeSpan?
        get() = null

    open val backoffPolicy: BackoffPolicy?
        get() = null

    /**
     * Maximum number of retries of this task, or -1 for no limit.
     */
    open val maxRetries: Int
        get() = -1

    abstract val networkType: NetworkType

    abstract val taskClass: KClass<out TaskPerformer>

    /**
     * Defaults to null; subclasses override it to supply a tag.
     */
    open val tag: String?
        get() = null
}
