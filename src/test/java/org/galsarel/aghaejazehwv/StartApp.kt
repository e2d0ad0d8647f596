/*
 * Launches the app's launcher activity against local portal and blacklist servers, saves a drawing
 * of its first screen and prints the texts it shows and the activity it starts next. The blacklist
 * URL is written into the Brimevio config before the activity is built. Native graphics mode lets
 * draw produce real pixels for the PNG.
 */
package org.galsarel.aghaejazehwv

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.component.BrimevioComponent
import app.task.ComponentRegistry
import blacklist.BlackListServer
import java.io.File
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * Starts the app here (README, "Start the app"): runs the portal and blacklist stand-ins, launches
 * the launcher activity under Robolectric, saves its first screen to target/first-screen.png and
 * prints the texts it shows and the screen it opens next. Not a test: surefire runs it only when named.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @get:Rule val portal = PortalRule()

    @Test
    fun start() {
        val server = portal.start()
        println("Portal stand-in at ${server.url()}")
        val blackList = BlackListServer()
        // The config entry has to be in place before the launcher activity is built below.
        ComponentRegistry[BrimevioComponent::class.java]!!.getBrimevioConfig().update("app_collection_black_list_url", blackList.url())
        val app = RuntimeEnvironment.getApplication()
        // The launcher is resolved from the package's launch intent rather than from a named
        // class.
        val launch = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val screen = Robolectric.buildActivity(Class.forName(launch.component!!.className) as Class<Activity>, launch)
            .setup().get()
        // Waits until the screen either starts another activity or finishes itself. waitFor throws
        // after 300 rounds.
        waitFor { shadowOf(screen).peekNextStartedActivity() != null || screen.isFinishing }

        val root = screen.window.decorView
        // The bitmap takes the decor view's size as laid out by setup().
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory. The target directory must already exist,
        // or the file stream fails to open.
        File("target/first-screen.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("First screen: ${screen.javaClass.simpleName} (${screen.title}), saved to target/first-screen.png")
        texts(root).forEach { println("  shows: $it") }
        // peek leaves the intent in place. This line prints null if the screen only finished.
        println("Opens next: ${shadowOf(screen).peekNextStartedActivity()?.component?.className}")
    }

    /**
     * Walks the view tree depth-first in child order. A view that is INVISIBLE or GONE is skipped
     * together with its whole subtree, and empty texts are dropped. Buttons are TextViews, so
     * their labels are included. For example, a visible layout holding a TextView "OK" and a GONE
     * TextView "Hidden" yields ["OK"].
     */
    private fun texts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString()).filter { it.isNotEmpty() }
        view is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
