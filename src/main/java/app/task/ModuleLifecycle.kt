/*
 * Two-phase module setup: a synchronous preInitialize, then an asynchronous postInitialize.
 */
package app.task

import android.content.Context
import io.reactivex.Completable

abstract class ModuleLifecycle {

    abstract fun preInitialize(context: Context)

    abstract fun postInitialize(context: Context): Completable

}
