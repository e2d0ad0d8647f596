/*
 * Holds an UpstreamManager instance under the name postOffice for sharing elsewhere.
 */
package app.core

import app.messaging.store.UpstreamManager

class PostOfficeHolder(
	val postOffice: UpstreamManager
)
