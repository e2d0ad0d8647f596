package app.ui.click

/**
 * Makes clicking any number of times within one second have the same effect as if you clicked once
 */
internal class ClickThrottle {

    private var lastClickTime: Long = 0

    /**
     * Returns the time of the last click that was not throttled
     */
    fun throttledTime(): Long {
        val currentTime = System.currentTimeMillis()

        // The gap must be strictly over 1000 ms: clicks at t, t+600, t+1001 return t, t, t+1001.
        if (currentTime - lastClickTime > 1000)
            lastClickTime = currentTime

        return lastClickTime
    }
}
