package org.galsarel.aghaejazehwv

/**
 * Addresses the app reaches. Runs and tests on a machine without the real portal point them at
 * its stand-in with the system properties named here.
 */
object Settings {
    /** Base URL of the portal API, ending in a slash. */
    val portalUrl: String
        get() = System.getProperty("portal.url", "https://portal.example/")

    /** Host and port the reachability check connects to. */
    val reachabilityHost: String
        get() = System.getProperty("reachability.host", "8.8.8.8")
    val reachabilityPort: Int
        get() = System.getProperty("reachability.port", "53").toInt()
}
