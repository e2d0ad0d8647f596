package app.util

import java.util.concurrent.TimeUnit

/**
 * An amount of time in a unit. A sum is given in the finer of the two units.
 */
data class TimeSpan(val value: Long, val unit: TimeUnit) {
    fun toMillis(): Long = unit.toMillis(value)

    operator fun plus(other: TimeSpan): TimeSpan =
        if (unit <= other.unit) TimeSpan(value + unit.convert(other.value, other.unit), unit)
        else other + this
}

val Long.milliseconds get() = TimeSpan(this, TimeUnit.MILLISECONDS)
val Long.seconds get() = TimeSpan(this, TimeUnit.SECONDS)
val Long.days get() = TimeSpan(this, TimeUnit.DAYS)
