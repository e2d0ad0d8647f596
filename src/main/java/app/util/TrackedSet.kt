/*
 * A MutableSet subtype that declares no members of its own.
 */
package app.util

interface TrackedSet<T> : MutableSet<T>
