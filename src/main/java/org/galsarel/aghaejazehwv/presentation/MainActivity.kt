package org.galsarel.aghaejazehwv.presentation

import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.webkit.ValueCallback
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.MutableLiveData
import app.ui.PageLoadingObserver
import app.ui.LogoutTooltipRunnable
import app.ui.MainChromeClient
import app.ui.MainWebViewClient
import app.ui.WebViewTouchListener
import org.galsarel.aghaejazehwv.R
import unnamed.LogoutClickListener

/**
 * The web portal screen: loads the "url" extra, signs in with the saved credentials and offers
 * logout.
 */
class MainActivity : AppCompatActivity() {

    /** Set by the logout button; the next finished page returns to the splash. */
    var logoutRequested = false

    /** Loaded again 2 s after a page finishes, until it has been loaded once more. */
    var pendingUrl: String? = null

    var homeUrl: String? = null

    var filePathCallback: ValueCallback<Array<Uri>>? = null

    val fileChooserRequestCode = 1

    /** True while a page loads. */
    val pageLoading = MutableLiveData<Boolean>()

    private var loadingDialog: ProgressDialog? = null

    fun loadingDialog(): ProgressDialog {
        if (loadingDialog == null) {
            loadingDialog = ProgressDialog(this)
            loadingDialog!!.setMessage(getString(R.string.loading))
        }
        return loadingDialog!!
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        homeUrl = intent.getStringExtra("url")
        pendingUrl = homeUrl

        val webView = findViewById<WebView>(R.id.webView)
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.webViewClient = MainWebViewClient(this)
        webView.webChromeClient = MainChromeClient(this)
        webView.setOnTouchListener(WebViewTouchListener(this))
        pageLoading.observe(this, PageLoadingObserver(this))

        val logoutButton = findViewById<ImageView>(R.id.logoutIV)
        logoutButton.setOnClickListener(LogoutClickListener(1, this))
        if (getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE).getString("FIRSTTIME", "") != "not") {
            logoutButton.post(LogoutTooltipRunnable(this))
        }

        webView.loadUrl(homeUrl!!)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == fileChooserRequestCode) {
            // The chosen file goes back to the page; nothing chosen answers null.
            val chosen = if (resultCode == RESULT_OK) data?.data else null
            filePathCallback?.onReceiveValue(if (chosen != null) arrayOf(chosen) else null)
            filePathCallback = null
        }
    }
}
