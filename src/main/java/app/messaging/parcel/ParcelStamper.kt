package app.messaging.parcel

/**
 * Handed to UpstreamManager; nothing reads a member of it.
 */
class ParcelStamper
