package co.brimevio.plus

import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import app.analytics.session.SessionModule
import app.component.BrimevioComponent
import app.core.GeneratedStatePredicate
import app.core.MoshiConfigurator
import app.core.RegistrationRequiredHandler
import app.core.RegistrationStateListener
import app.core.WorkManagerChecker
import app.lib.core.component.CoreComponent
import app.task.ComponentRegistry
import app.task.ModuleLifecycle
import app.task.MoshiProvider
import app.util.rx.RxUtils
import io.reactivex.Completable
import registration.state.RegistrationState

/**
 * The core module: builds and registers the core component, then starts registration.
 */
class CoreInitializer : ModuleLifecycle() {
    lateinit var core: CoreComponent

    override fun preInitialize(context: Context) {
        core = CoreComponent(context.applicationContext, MoshiProvider().apply { enhance(MoshiConfigurator) })
        ComponentRegistry.register(BrimevioComponent::class.java, core)
        core.getLifecycle().watchActivities(context.applicationContext as Application)
        SessionModule(core.getUpstreamManager(), core.getMoshiProvider()).start(context.applicationContext as Application)
        Handler(Looper.getMainLooper()).post(WorkManagerChecker(this, context))
    }

    override fun postInitialize(context: Context): Completable = Completable.fromAction {
        val states = core.getFcmTokenStore().states
        val registration = core.getRegistrationComponent()
        RxUtils.subscribeObservable(states.filter(GeneratedStatePredicate), arrayOf("Registration"),
            onNext = RegistrationRequiredHandler(registration))
        // Only the state at start: a registration left unfinished is done again.
        RxUtils.subscribeObservable(states.take(1), arrayOf("Registration"),
            onNext = RegistrationStateListener(registration))
        // While no token is stored, FCM is asked for one; a start that holds a token does not ask.
        if (states.value == RegistrationState.NO_TOKEN || states.value == RegistrationState.UNAVAILABLE) {
            core.getFcmTokenStore().refreshToken()
        }
    }
}
