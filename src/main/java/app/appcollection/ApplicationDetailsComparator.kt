package app.appcollection

import co.brimevio.plus.dranorio.messages.upstream.ApplicationDetailsMessage

/**
 * Orders application messages by package name.
 */
object ApplicationDetailsComparator {
    val instance: Comparator<ApplicationDetailsMessage> = compareBy { it.packageName }
}
