/*
 * When invoked, logs at debug level that the given tag was removed.
 */
package app.core

import app.log.Logger

class TagRemovedLogger(
	private val tag: String
) : () -> Unit {
    override fun invoke() {
        Logger.debug("Debug", "Tag $tag removed")
    }
}
