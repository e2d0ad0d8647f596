package co.brimevio.plus.internal.task

import androidx.work.BackoffPolicy
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import app.util.TimeSpan

/**
 * A task spec kept as data, with its performer named by class.
 */
class StoredTaskInfo(
    val taskClassName: String,
    val networkType: NetworkType,
    val workPolicy: ExistingWorkPolicy,
    val maxRetries: Int,
    val backoffPolicy: BackoffPolicy?,
    val backoffDelay: TimeSpan?,
    val tag: String?
)
