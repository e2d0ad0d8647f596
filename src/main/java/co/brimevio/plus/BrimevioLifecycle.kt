package co.brimevio.plus

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.jakewharton.rxrelay2.BehaviorRelay
import io.reactivex.Completable

/**
 * The SDK's lifecycle signals. Each relay holds its latest value, so a late subscriber still sees it.
 */
class BrimevioLifecycle {
    /** True once every module has pre-initialized. */
    val preInitRelay: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /** True once every module has post-initialized. */
    val initCompleted: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    val workManagerInitialized: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)
    /** True when the device has booted, fed by [BootCompletedReceiver]. */
    val bootCompleted: BehaviorRelay<Boolean> = BehaviorRelay.create()
    private val foreground: BehaviorRelay<Boolean> = BehaviorRelay.createDefault(false)

    /** Completes when an activity of the app first resumes. */
    fun onForeground(): Completable = foreground.filter { it }.take(1).ignoreElements()

    fun awaitInitialization(): Completable = initCompleted.filter { it }.take(1).ignoreElements()

    fun watchActivities(application: Application) =
        application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityResumed(activity: Activity) = foreground.accept(true)
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivityStopped(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
}
