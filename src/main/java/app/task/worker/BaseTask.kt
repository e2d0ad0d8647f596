package app.task.worker

import app.task.BrimevioConfig
import app.util.TimeSpan
import kotlin.reflect.KClass

abstract class BaseTask {
    /**
     * Reading brimevioConfig before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var brimevioConfig: BrimevioConfig

    open val networkType: TimeSpan?
        get() = null

    open val constraints: q.b0.a?
        get() = null

    /**
     * Maximum number of retries of this task, or -1 for no limit.
     */
    open val maxRetries: Int
        get() = -1

    abstract val taskState: q.b0.m_2

    abstract val taskClass: KClass<out TaskPerformer>

    /**
     * Defaults to null; subclasses override it to supply a tag.
     */
    open val tag: String?
        get() = null
}
