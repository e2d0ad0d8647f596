package co.brimevio.plus.utils

/**
 * Handed out by the core component; the device-data parts read it.
 */
class HttpUtils
