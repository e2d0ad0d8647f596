package app.core

/**
 * Handed out by the core component; the device-data parts read it.
 */
class BrimevioPrivacy
