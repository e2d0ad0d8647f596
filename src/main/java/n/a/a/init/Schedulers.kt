package n.a.a.init

/**
 * The SDK's threads; an error a task leaves unhandled is logged with the thread's name.
 */
object Schedulers {
    val cpuThread = NamedScheduler("Cpu Thread", io.reactivex.schedulers.Schedulers.computation())
    val ioThread = NamedScheduler("IO Thread", io.reactivex.schedulers.Schedulers.io())
    val timerThread = NamedScheduler("Timer Thread", io.reactivex.schedulers.Schedulers.single())
}
