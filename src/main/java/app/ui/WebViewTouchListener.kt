/*
 * Logs the web view's hit-test extra and type on each touch. It returns false so the touch is not
 * consumed and the views still handle it normally.
 */
package app.ui

import android.util.Log
import android.view.MotionEvent
import android.view.View
import android.webkit.WebView
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.MainActivity

class WebViewTouchListener(private val activity: MainActivity) : View.OnTouchListener {
    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        val hitTestResult = activity.findViewById<WebView>(R.id.webView).hitTestResult
        Log.i("element", "getExtra = ${hitTestResult.extra}" + "\t\t Type=" + hitTestResult.type)
        return false
    }
}
