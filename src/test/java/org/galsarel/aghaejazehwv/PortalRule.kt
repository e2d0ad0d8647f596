package org.galsarel.aghaejazehwv

import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf
import portal.PortalServer

/** Starts the portal stand-in on demand and points the app's settings at it; stops it and Koin after each test. */
class PortalRule : ExternalResource() {
    private var server: PortalServer? = null

    fun start(latestVersion: Int = 4, oldestSupportedVersion: Int = 4): PortalServer {
        val started = PortalServer(0, latestVersion, oldestSupportedVersion)
        System.setProperty("portal.url", started.url())
        System.setProperty("reachability.host", "127.0.0.1")
        System.setProperty("reachability.port", started.port().toString())
        server = started
        return started
    }

    override fun after() {
        stopKoin()
        server?.stop()
    }
}

/** Runs the main looper, 100 ms of its clock at a time, until [done] holds. */
fun waitFor(done: () -> Boolean) {
    repeat(300) {
        if (done()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        Thread.sleep(5)
    }
    throw AssertionError("timed out")
}
