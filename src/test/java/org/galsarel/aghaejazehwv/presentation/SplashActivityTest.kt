/*
 * Tests SplashActivity's startup check against the local portal. With no update, it opens
 * LoginActivity, or MainActivity at the saved URL when a user name is saved. With a newer version,
 * it shows an update dialog whose cancel button acts according to the versions. It also covers a
 * server message shown as a toast before going on, and an unreachable network that skips the
 * check. nextStarted waits until an activity has been started and then consumes its intent.
 */
package org.galsarel.aghaejazehwv.presentation

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import java.net.ServerSocket
import org.galsarel.aghaejazehwv.PortalRule
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity
import org.galsarel.aghaejazehwv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    @get:Rule val portal = PortalRule()

    private fun launch() = Robolectric.buildActivity(SplashActivity::class.java).setup().get()

    private fun nextStarted(splash: SplashActivity): Intent {
        // waitFor throws after 300 rounds, so a splash that never starts anything fails here.
        waitFor { shadowOf(splash).peekNextStartedActivity() != null }
        return shadowOf(splash).nextStartedActivity
    }

    @Test
    fun noUpdateOpensLoginOrTheSavedPage() {
        portal.start()
        // With nothing saved, the splash opens the login screen and finishes.
        var splash = launch()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash).component!!.className)
        assertTrue(splash.isFinishing)

        // A saved USER_NAME and URL make the next launch open MainActivity at that URL.
        RuntimeEnvironment.getApplication().getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE).edit()
            .putString("USER_NAME", "09121234567").putString("URL", "http://127.0.0.1/account/myprofile").commit()
        splash = launch()
        val main = nextStarted(splash)
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals("http://127.0.0.1/account/myprofile", main.getStringExtra("url"))
    }

    @Test
    fun updateDialogShowsTheMessageAndCancelActsByKind() {
        // Raising only the latest version to 5 gives a dialog whose cancel goes on to login. The
        // next test also raises the oldest supported version, and there cancel closes the app.
        val server = portal.start(latestVersion = 5, oldestSupportedVersion = 4)
        val splash = launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        val dialog = ShadowDialog.getLatestDialog()
        // The dialog's message names the latest version.
        assertEquals("Version 5 is available.", dialog.findViewById<TextView>(R.id.updateDetailTxt).text.toString())
        dialog.findViewById<View>(R.id.downloadBtn).performClick()
        // Download opens the server's own download address, and the dialog stays usable.
        assertEquals(server.url() + "download", shadowOf(splash).nextStartedActivity.dataString)
        dialog.findViewById<View>(R.id.cancelBtn).performClick()
        assertEquals(LoginActivity::class.java.name, nextStarted(splash).component!!.className)

    }

    @Test
    fun cancellingAHardUpdateClosesTheApp() {
        portal.start(latestVersion = 6, oldestSupportedVersion = 5)
        val splash = launch()
        waitFor { ShadowDialog.getLatestDialog()?.isShowing == true }
        // Cancelling when the oldest supported version is raised finishes the splash without
        // starting another screen.
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.cancelBtn).performClick()
        assertTrue(splash.isFinishing)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
    }

    @Test
    fun serverErrorShowsItsMessageAndGoesOn() {
        // The test expects the message set here to reach the user as a toast, after which the
        // splash still opens login.
        portal.start().setMaintenance("Down for maintenance.")
        val splash = launch()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("Down for maintenance.", ShadowToast.getTextOfLatestToast())
        assertEquals(LoginActivity::class.java.name, nextStarted(splash).component!!.className)
    }

    @Test
    fun anUnreachableNetworkGoesOnWithoutTheCheck() {
        portal.start()
        // Binding port 0 and closing the socket at once yields a port with nothing listening. This
        // overrides the port PortalRule set, so the reachability check fails and the splash goes
        // straight on to login.
        System.setProperty("reachability.port", ServerSocket(0).use { it.localPort }.toString())
        assertEquals(LoginActivity::class.java.name, nextStarted(launch()).component!!.className)
    }
}
