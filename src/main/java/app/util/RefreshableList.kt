/*
 * A mutable list that also offers a refresh operation.
 */
package app.util

interface RefreshableList<T> : MutableList<T> {
    fun refresh()
}
