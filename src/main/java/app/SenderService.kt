package app

/**
 * Handed out by the core component; no caller reads a member of it.
 */
class SenderService
