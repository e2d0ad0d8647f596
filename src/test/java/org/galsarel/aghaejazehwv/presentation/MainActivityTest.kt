/*
 * Tests how MainActivity handles its WebView: which URLs it loads, what its WebViewClient does
 * when pages start and finish, how it routes links, file choosers and permission requests, and its
 * two logout paths. RecordingWebView replaces Robolectric's WebView shadow so that every loadUrl
 * call, including injected javascript: scripts, is kept in order. launch seeds the saved login and
 * builds the activity with the "url" extra. web returns the view together with its shadow, so the
 * tests can call the client callbacks directly instead of loading real pages.
 */
package org.galsarel.aghaejazehwv.presentation

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebView
import org.galsarel.aghaejazehwv.PortalRule
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.Settings
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity
import org.galsarel.aghaejazehwv.waitFor
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowWebView
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView

/**
 * The Config annotation installs RecordingWebView as the shadow for every WebView created in this
 * class's tests.
 */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [MainActivityTest.RecordingWebView::class])
class MainActivityTest {
    @get:Rule val portal = PortalRule()

    /** Keeps every URL and script the page is given, not just the last. */
    @Implements(WebView::class)
    class RecordingWebView : ShadowWebView() {
        // Each WebView gets its own list. Tests clear it when they only care about later loads.
        val loaded = mutableListOf<String>()

        @Implementation
        override fun loadUrl(url: String) {
            loaded += url
            // Calling super keeps ShadowWebView's lastLoadedUrl current, and several assertions
            // read that value.
            super.loadUrl(url)
        }
    }

    /**
     * This address has no port, so it differs from the portal address PortalRule sets. The tests
     * treat it as a page outside the portal.
     */
    private val url = "http://127.0.0.1/account/myprofile"

    /**
     * commit() writes synchronously, so the saved login is in place before the activity is built.
     */
    private fun launch(): MainActivity {
        RuntimeEnvironment.getApplication().getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE).edit()
            .putString("USER_NAME", "09121234567").putString("PASSWORD", "secret").commit()
        return Robolectric.buildActivity(MainActivity::class.java,
            Intent(RuntimeEnvironment.getApplication(), MainActivity::class.java).putExtra("url", url)).setup().get()
    }

    private fun web(main: MainActivity): Pair<WebView, RecordingWebView> {
        val webView = main.findViewById<WebView>(R.id.webView)
        // Shadow.extract returns the shadow installed through @Config. The declared pair type
        // makes it a RecordingWebView.
        return webView to Shadow.extract(webView)
    }

    @Test
    fun loadsThePageSignsInAndPointsAtLogout() {
        val server = portal.start()
        val main = launch()
        val (webView, shadow) = web(main)
        // On start the page receives exactly one load: the URL from the intent extra.
        assertEquals(listOf(url), shadow.loaded)
        // Waits until a MaterialShowcaseView has been added to the decor view. After that,
        // FIRSTTIME must read "not".
        waitFor { (main.window.decorView as ViewGroup).let { d -> (0 until d.childCount).any { d.getChildAt(it) is MaterialShowcaseView } } }
        assertEquals("not", main.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE).getString("FIRSTTIME", null))

        val logout = main.findViewById<View>(R.id.logoutIV)
        // When a portal login page starts loading, the loading dialog shows and the logout button
        // is hidden. When the requested page starts, the button shows again.
        shadow.webViewClient.onPageStarted(webView, server.url() + "account/login", null)
        assertTrue(main.loadingDialog().isShowing)
        assertEquals(View.GONE, logout.visibility)
        shadow.webViewClient.onPageStarted(webView, url, null)
        assertEquals(View.VISIBLE, logout.visibility)

        // When the portal's login page finishes, the dialog is hidden and scripts are injected.
        // They fill UserName and Password from the saved login and click login.
        shadow.webViewClient.onPageFinished(webView, server.url() + "account/login")
        assertFalse(main.loadingDialog().isShowing)
        assertTrue(shadow.loaded.any { it.contains("getElementById('UserName').value = \"09121234567\"") })
        assertTrue(shadow.loaded.any { it.contains("getElementById('Password').value = \"secret\"") })
        assertTrue(shadow.loaded.any { it.contains("getElementById('login').click()") })

        // The page that was asked for is loaded again 2 s later, once.
        waitFor { main.pendingUrl == null }
        // waitFor advances the looper clock 100 ms per round, so the 2 s delay takes about 20
        // rounds. pendingUrl becomes null once the reload has happened.
        assertEquals(url, shadow.lastLoadedUrl)

        // A page outside the portal is not given the credentials.
        shadow.loaded.clear()
        // Finishing a page outside the portal must inject nothing that contains the saved
        // password.
        shadow.webViewClient.onPageFinished(webView, url)
        assertFalse(shadow.loaded.any { it.contains("secret") })
    }

    @Test
    fun linksFilesAndPermissions() {
        val main = launch()
        val (webView, shadow) = web(main)
        // Returning true means the app handled the link itself. A tel: link opens the dialer, and
        // the external link is opened by another app. Returning false for the same-host page lets
        // the WebView load it.
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "tel:02112345678"))
        assertEquals(Intent.ACTION_DIAL, shadowOf(main).nextStartedActivity.action)
        assertTrue(shadow.webViewClient.shouldOverrideUrlLoading(webView, "https://www.instagram.com/portal"))
        assertEquals("https://www.instagram.com/portal", shadowOf(main).nextStartedActivity.dataString)
        assertFalse(shadow.webViewClient.shouldOverrideUrlLoading(webView, "http://127.0.0.1/news"))

        var chosen: Array<Uri>? = null
        // The file chooser is started for a result. A RESULT_OK reply carrying one URI reaches the
        // callback as a one-element array.
        shadow.webChromeClient.onShowFileChooser(webView, ValueCallback { chosen = it }, null)
        val chooser = shadowOf(main).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.action)
        shadowOf(main).receiveResult(chooser.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://files/1")))
        assertArrayEquals(arrayOf(Uri.parse("content://files/1")), chosen)

        // Builds a PermissionRequest whose grant and deny record the outcome. It returns null if
        // the client called neither.
        fun ask(origin: String, vararg wanted: String): Array<String>? {
            var granted: Array<String>? = null
            shadow.webChromeClient.onPermissionRequest(object : PermissionRequest() {
                override fun getOrigin() = Uri.parse(origin)
                override fun getResources() = arrayOf(*wanted)
                override fun grant(resources: Array<String>) { granted = resources }
                override fun deny() { granted = emptyArray() }
            })
            return granted
        }
        // The portal gets the camera and microphone; other resources and other sites get nothing.
        val camera = arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE, PermissionRequest.RESOURCE_AUDIO_CAPTURE)
        // The portal asks for camera, audio and MIDI and gets back exactly camera and audio, in
        // that order.
        assertArrayEquals(camera, ask(Settings.portalUrl, *camera, PermissionRequest.RESOURCE_MIDI_SYSEX))
        // Any other origin is denied, which shows up as an empty array.
        assertArrayEquals(emptyArray<String>(), ask(url, *camera))
    }

    @Test
    fun logoutButtonAndLogoutKinds() {
        var main = launch()
        var (webView, shadow) = web(main)
        val prefs = main.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        // The button (kind 1) clears the saved login and submits the page's logout form; the next
        // finished page returns to the splash.
        main.findViewById<View>(R.id.logoutIV).performClick()
        assertEquals(null, prefs.getString("USER_NAME", null))
        assertTrue(shadow.lastLoadedUrl.contains("getElementById('logoutForm').submit()"))
        assertTrue(main.logoutRequested)
        assertFalse(main.isFinishing)
        // The first page that finishes after logout starts SplashActivity and finishes this
        // screen.
        shadow.webViewClient.onPageFinished(webView, url)
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)

        // Kind 0 clicks the logout form and returns to the splash at once.
        main = launch()
        shadow = web(main).second
        // Kind 0 is invoked directly with a null view. It clears PASSWORD, clicks the form and
        // leaves at once, without waiting for a page to finish.
        unnamed.LogoutClickListener(0, main).onClick(null)
        assertEquals(null, prefs.getString("PASSWORD", null))
        assertTrue(shadow.lastLoadedUrl.contains("getElementById('logoutForm').click()"))
        assertEquals(SplashActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
        assertTrue(main.isFinishing)
    }
}
