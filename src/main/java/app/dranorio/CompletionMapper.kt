package app.dranorio

import co.brimevio.plus.dranorio.DranorioInitializer
import io.reactivex.Single
import io.reactivex.functions.Function

class CompletionMapper(
	val owner: DranorioInitializer.StartupTask
) : Function<Boolean, Single<Boolean>> {
	// Emits the given value once the lifecycle's completable has completed
	override fun apply(it: Boolean): Single<Boolean> {
		val completable = owner.initializer.dranorioComponent.getLifecycle().awaitInitialization()
		val supplier = BooleanValueCallable(it)
		// An initialization error fails the single.
		return completable.toSingle(supplier)
	}
}
