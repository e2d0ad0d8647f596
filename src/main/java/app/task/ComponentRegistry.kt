package app.task

import java.util.concurrent.ConcurrentHashMap

/**
 * Holds the SDK's components by their type.
 */
object ComponentRegistry {
    private val components = ConcurrentHashMap<Class<*>, Any>()

    fun <T : Any> register(type: Class<T>, component: T) {
        components[type] = component
    }

    /**
     * Null when no component of that type is registered.
     */
    operator fun <T> get(type: Class<T>): T? = type.cast(components[type])
}
