/*
 * On run, checks whether WorkManager can be obtained for the context. It reports success to the
 * core lifecycle, or logs an error if the lookup fails.
 */
package app.core

import android.content.Context
import android.util.Log
import androidx.work.WorkManager
import co.brimevio.plus.CoreInitializer

class WorkManagerChecker(
    private val initializer: CoreInitializer,
    private val context: Context
) : Runnable {
    override fun run() {
        try {
            // Throws when WorkManager has not been initialized
            WorkManager.getInstance(context)
            // Reached only if getInstance returned, so the lifecycle flag is set to true only
            // after a successful lookup.
            initializer.core.getLifecycle().workManagerInitialized.accept(true)
        } catch (e: Exception) {
            Log.e("Brimevio", "WorkManager is needed by Brimevio library but is not initialized." +
                    " It's probably because you have disabled WorkManagerInitializer in your manifest" +
                    " but forgot to call WorkManager#initialize in your Application#onCreate or a ContentProvider")
        }
    }
}
