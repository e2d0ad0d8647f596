package app.util

/**
 * Handed out by the core component; no caller reads a member of it.
 */
class TimeProvider
