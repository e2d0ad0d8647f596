package app.dranorio

import co.brimevio.plus.dranorio.DranorioInitializer
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.internal.functions.ObjectHelper
import io.reactivex.internal.operators.completable.CompletableToSingle

class CompletionMapper<T, R>(
	val owner: DranorioInitializer.StartupTask
) : Function<Boolean, Single<Boolean>> {
	// Emits the given value once the lifecycle's completable has completed
	override fun apply(it: Boolean): Single<Boolean> {
		val completable = owner.initializer.dranorioComponent.getLifecycle().awaitInitialization()
		val supplier = BooleanValueCallable<Boolean>(it)
		// Throws NullPointerException with this message if the supplier is null.
		ObjectHelper.requireNonNull(supplier, "completionValueSupplier is null")
		// With a supplier given, the null default is never read; an initialization error fails the
		// single instead.
		return CompletableToSingle<Boolean>(completable, supplier, null)
	}
}
