/*
 * Short names for the shared cpu and timer schedulers.
 */
package app.threads

import n.a.a.init.Schedulers

fun cpuThread() = Schedulers.cpuThread

fun timerThread() = Schedulers.timerThread
