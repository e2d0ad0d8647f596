package app.threads

import android.os.Handler
import android.os.Looper

/**
 * Runs [task] on the main thread, later.
 */
fun runOnMainThread(task: () -> Unit) {
    Handler(Looper.getMainLooper()).post(task)
}
