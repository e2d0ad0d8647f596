package n.a.a.init

import android.content.Context
import app.component.BrimevioComponent
import app.task.ComponentRegistry
import app.task.ModuleLifecycle
import app.util.rx.RxUtils
import io.reactivex.Completable

/**
 * Starts the SDK's modules: each initializer class is loaded by name and pre-initialized in
 * dependency order, then each is post-initialized, and [InitCallback] ends the start. A module that
 * fails is logged by [InitErrorHandler] and the others go on.
 */
class Initializer(private val specs: List<ModuleSpec> = MODULES) {
    lateinit var component: BrimevioComponent

    fun start(context: Context) {
        val modules = mutableListOf<Pair<ModuleSpec, ModuleLifecycle>>()
        for (spec in inDependencyOrder()) {
            try {
                val module = Class.forName(spec.initializerClass).getDeclaredConstructor().newInstance() as ModuleLifecycle
                module.preInitialize(context)
                modules.add(spec to module)
            } catch (error: Throwable) {
                InitErrorHandler(spec.name).accept(error)
            }
        }
        component = ComponentRegistry[BrimevioComponent::class.java] ?: return
        component.getLifecycle().preInitRelay.accept(true)
        Completable.concat(modules.map { (spec, module) ->
            Completable.defer { module.postInitialize(context) }
                .doOnError(InitErrorHandler(spec.name)).onErrorComplete()
        }).subscribeOn(Schedulers.cpuThread).let { RxUtils.subscribeCompletable(it, arrayOf("Initialization"), InitCallback(this)) }
    }

    /** A module comes after the modules it depends on; one whose dependency is missing is left out. */
    private fun inDependencyOrder(): List<ModuleSpec> {
        val ordered = mutableListOf<ModuleSpec>()
        var rest = specs
        while (true) {
            val ready = rest.filter { spec -> spec.dependencies.all { name -> ordered.any { it.name == name } } }
            if (ready.isEmpty()) return ordered
            ordered.addAll(ready)
            rest = rest - ready.toSet()
        }
    }

    companion object {
        val MODULES = listOf(
            ModuleSpec("core", "co.brimevio.plus.CoreInitializer", emptyList()),
            ModuleSpec("notification", "co.brimevio.plus.notification.NotificationInitializer", listOf("core")),
            ModuleSpec("dranorio", "co.brimevio.plus.dranorio.DranorioInitializer", listOf("core"))
        )
    }
}
