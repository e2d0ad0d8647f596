/*
 * Non-null value holder with get, set and invalidate, also usable as a property delegate.
 */
package app.util

import kotlin.reflect.KProperty

interface ValueDelegate <T: Any> {
    fun get(): T
    fun set(value: T)
    fun invalidate()
    operator fun getValue(thisRef: Any, property: KProperty<*>): T
    operator fun setValue(thisRef: Any, property: KProperty<*>, value: T)
}
