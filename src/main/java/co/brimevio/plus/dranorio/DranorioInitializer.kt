/*
 * preInitialize needs the core component registered first, builds this module's component,
 * registers it as DranorioGeofences and routes geofence messages to the geofence manager.
 * postInitialize defers StartupTask until its Completable is subscribed.
 */
package co.brimevio.plus.dranorio

import android.content.Context
import app.component.BrimevioComponent
import app.dranorio.AppListSituationHandler
import app.dranorio.BootCompletedHandler
import app.dranorio.CollectorStartAction
import app.dranorio.CompletionMapper
import app.dranorio.DranorioGeofences
import app.task.ComponentRegistry
import app.task.ModuleLifecycle
import app.util.rx.RxUtils
import co.brimevio.plus.dranorio.messages.downstream.GeofenceMessage
import co.brimevio.plus.internal.ComponentNotAvailableException
import io.reactivex.Completable
import io.reactivex.functions.Action

/**
 * The dranorio module: device data collection and geofences, on top of the core component.
 */
class DranorioInitializer : ModuleLifecycle() {
    lateinit var dranorioComponent: DranorioComponent

    override fun preInitialize(context: Context) {
        // CoreInitializer's preInitialize registers core under this key, so it must run first;
        // otherwise this throws ComponentNotAvailableException.
        val core = ComponentRegistry[BrimevioComponent::class.java] ?: throw ComponentNotAvailableException("core")
        dranorioComponent = DranorioComponent(core)
        ComponentRegistry.register(DranorioGeofences::class.java, dranorioComponent)
        // Each GeofenceMessage is stored and added to Play services.
        core.getPostOffice().subscribeToMessage(GeofenceMessage.GeofenceMessageFactory()) {
            dranorioComponent.getGeofenceManager().addGeofence(it)
        }
    }

    /**
     * dranorioComponent must already be set by preInitialize, or the lateinit read in StartupTask
     * throws.
     */
    override fun postInitialize(context: Context): Completable = Completable.fromAction(StartupTask(this))

    /**
     * Schedules the collections, cancels the app list's when privacy forbids it, and reports each
     * boot once the SDK has started.
     */
    class StartupTask(val initializer: DranorioInitializer) : Action {
        override fun run() {
            CollectorStartAction(this)()
            val privacy = initializer.dranorioComponent.core.getBrimevioPrivacy().settings
            // Passes false only when privacy is restricted and collectionAllowed is explicitly
            // false; collectionAllowed of null or true, or an unrestricted setting, passes true.
            AppListSituationHandler(this)(!privacy.isRestricted() || privacy.collectionAllowed.get() != false)
            // bootCompleted has no default, so nothing arrives before a boot broadcast; a boot
            // relayed earlier is replayed to this subscriber.
            RxUtils.subscribeObservable(initializer.dranorioComponent.getLifecycle().bootCompleted
                .flatMapSingle(CompletionMapper(this)), arrayOf("Dranorio"),
                onNext = BootCompletedHandler(this))
        }
    }
}
