/*
 * Handles a module's initialization failure by logging exceptions and missing method, field or
 * class errors, plus a logcat line naming the module.
 */
package n.a.a.init

import android.util.Log
import app.log.Logger
import io.reactivex.functions.Consumer

class InitErrorHandler(private val moduleName: String) : Consumer<Throwable> {
    override fun accept(error: Throwable) {
        if (error !is Exception && error !is NoSuchMethodError &&
                error !is NoSuchFieldError && error !is NoClassDefFoundError) {
            // Any other Error is rethrown without being logged.
            throw error
        }

        Logger.error("Initialization", "Brimevio $moduleName module could not initialize", error)

        Log.e("Brimevio", " +++++ Calling postInit of $moduleName FAILED ++++++")
    }
}
