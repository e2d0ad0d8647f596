package app.task.worker

import android.content.Context
import androidx.work.Configuration
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import java.util.concurrent.Executor

val direct = Executor { it.run() }

/** Puts in a WorkManager with an in-memory database that runs work on the calling thread. */
fun testWorkManager(context: Context): WorkManagerImpl {
    val config = Configuration.Builder().setExecutor(direct).setTaskExecutor(direct).build()
    return WorkManagerImpl(context, config, WorkManagerTaskExecutor(direct), true).also { WorkManagerImpl.setDelegate(it) }
}
