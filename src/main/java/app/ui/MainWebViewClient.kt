/*
 * Drives the main web view's page lifecycle. A loading dialog and pageLoading track each load, and
 * the logout button is hidden on portal pages. When a portal page finishes, the stored user name
 * and password are injected and the login button clicked, unless logout was requested. In that
 * case the splash screen starts and the activity closes. Phone links and a fixed set of
 * social-network links are handed to external apps.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView
import app.repository.PreferencesStore
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.Settings
import org.galsarel.aghaejazehwv.presentation.MainActivity
import org.galsarel.aghaejazehwv.presentation.splash.SplashActivity
import org.json.JSONObject

class MainWebViewClient(private val activity: MainActivity) : WebViewClient() {
    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        activity.loadingDialog().hide()
        if(!activity.logoutRequested) {
            // Fill in the stored credentials and submit the login form, on the portal's pages only
            if (url!!.startsWith(Settings.portalUrl)) {
                // JSONObject.quote turns each value into a JavaScript string literal with quotes
                // and backslashes escaped. For example, a password a"b is injected as "a\"b"
                // rather than breaking the script.
                activity.findViewById<WebView>(R.id.webView)
                    .loadUrl(
                        "javascript:(function() { document.getElementById('UserName').value = " +
                                JSONObject.quote(PreferencesStore(activity).userName) +
                                "; ;})()"
                    )
                // The password is read from the "PASSWORD" preference, defaulting to empty. The
                // user name comes from PreferencesStore instead.
                activity.findViewById<WebView>(R.id.webView)
                    .loadUrl(
                        "javascript:(function() { document.getElementById('Password').value = " +
                                JSONObject.quote(
                                    activity.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE).getString(
                                        "PASSWORD",
                                        ""
                                    )!!
                                ) +
                                "; ;})()"
                    )
                // The scripts are queued in this order, so both fields are filled before the
                // element with id login is clicked.
                activity.findViewById<WebView>(R.id.webView)
                    .loadUrl("javascript:(function() { var z = document.getElementById('login').click(); })()")
            }
            // Runs after every finished page, portal or not, and hides elements with class
            // mobileHidden. It depends on the page defining jQuery's $.
            activity.findViewById<WebView>(R.id.webView)
                .loadUrl(
                    "javascript:\$(function() {\n" +
                            "        \$(\".mobileHidden\").hide();\n" +
                            "    })"
                )
        }
        else {
            // The flag is cleared once the splash screen is started, before this activity
            // finishes.
            activity.startActivity(Intent(activity, SplashActivity::class.java))
            activity.logoutRequested = false
            activity.finish()
        }
        // pageLoading is reset in both branches, after any script injection or restart.
        activity.pageLoading.setValue(false)
    }
    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        activity.loadingDialog().show()
        // The logout button is hidden on portal pages, where login is submitted automatically, and
        // shown on every other page.
        if (url!!.startsWith(Settings.portalUrl))
            activity.findViewById<ImageView>(R.id.logoutIV).visibility = View.GONE
        else
            activity.findViewById<ImageView>(R.id.logoutIV).visibility = View.VISIBLE
        activity.pageLoading.setValue(true)
    }
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        // No dialog is shown when navigating to homeUrl. The links handled below hide it again
        // because they never load in the web view.
        if (activity.homeUrl != url) {
            activity.loadingDialog().show()
        }
        if (url!!.startsWith("tel:")) {
            // Example: "tel:+123" yields the number "+123". ACTION_DIAL opens the dialer prefilled
            // without placing the call.
            val phoneUri = Uri.parse("tel:" + url.substring(4))
            val dialIntent = Intent(Intent.ACTION_DIAL, phoneUri)
            activity.startActivity(dialIntent)
            activity.loadingDialog().hide()
            return true
        }
        if (url.startsWith("http://t.me/") || url.startsWith("https://api.whatsapp.com/")
            || url.startsWith("https://www.linkedin.com/") || url.startsWith("https://twitter.com/")
            || url.startsWith("https://facebook.com/") || url.startsWith("https://www.instagram.com/")
        ) {
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
            activity.startActivity(intent)
            activity.loadingDialog().hide()
            return true
        }
        // Returning false lets the web view load every other URL itself.
        return false
    }

}
