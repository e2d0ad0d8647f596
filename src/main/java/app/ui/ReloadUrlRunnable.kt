package app.ui

import android.webkit.WebView
import org.galsarel.aghaejazehwv.R

/**
 * A Runnable implementation that loads the activity's pending URL into the web view
 * and then clears it.
 */
class ReloadUrlRunnable(private val observer: PageLoadingObserver
) : Runnable {
    override fun run() {
        observer.activity.findViewById<WebView>(R.id.webView)
            .loadUrl(observer.activity.pendingUrl)
        observer.activity.pendingUrl = null
    }
}
