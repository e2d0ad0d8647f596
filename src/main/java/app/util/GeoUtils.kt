package app.util

/**
 * Handed out by the core component; the device-data parts read it.
 */
class GeoUtils
