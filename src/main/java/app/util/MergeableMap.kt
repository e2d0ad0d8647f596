/*
 * A mutable String-keyed map with merge, which takes a value and a TimeSpan and returns T.
 */
package app.util

interface MergeableMap<T: Any> : MutableMap<String, T> {
    fun merge(key: String, value: T, valueTimeSpan: TimeSpan): T
}
