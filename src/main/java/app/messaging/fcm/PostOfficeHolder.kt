/*
 * Wraps a single UpstreamManager, exposed read-only as postOffice.
 */
package app.messaging.fcm

import app.messaging.store.UpstreamManager

class PostOfficeHolder(val postOffice: UpstreamManager) {}
