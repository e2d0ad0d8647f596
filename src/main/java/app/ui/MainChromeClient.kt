/*
 * Handles web chrome callbacks for the main activity's web view. Media-capture permission requests
 * are granted only to origins starting with the portal URL. File inputs are served by a system
 * chooser. The file callback is stored on the activity so its result handling can deliver the
 * chosen files later.
 */
package app.ui

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.PermissionRequest
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.Toast
import org.galsarel.aghaejazehwv.Settings
import org.galsarel.aghaejazehwv.presentation.MainActivity

class MainChromeClient(private val activity: MainActivity) : WebChromeClient() {
    override fun onPermissionRequest(request: PermissionRequest)
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
            // Only the portal gets the camera and microphone, and nothing else
            val allowed = request.resources.filter {
                it == PermissionRequest.RESOURCE_VIDEO_CAPTURE || it == PermissionRequest.RESOURCE_AUDIO_CAPTURE
            }
            // Example: a portal page asking for video capture and protected media gets only video
            // capture. A request with no camera or microphone resource, or from another origin, is
            // denied.
            if (request.origin.toString().startsWith(Settings.portalUrl) && allowed.isNotEmpty())
                request.grant(allowed.toTypedArray())
            else
                request.deny()
        }
        else
        {
            // Below Lollipop the request is neither granted nor denied; only a toast is shown.
            Toast.makeText(activity, "نسخه اندروید شما مناسب نمیباشد.", Toast.LENGTH_LONG).show()
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri>>,
        fileChooserParams: FileChooserParams?
    ): Boolean
    {
        activity.filePathCallback = filePathCallback

        val intent = Intent(Intent.ACTION_GET_CONTENT)
        intent.addCategory(Intent.CATEGORY_OPENABLE)
        intent.type = "*/*"

        // Returning true tells the WebView that filePathCallback will be answered later. The
        // activity's result handling for fileChooserRequestCode must therefore call it.
        activity.startActivityForResult(Intent.createChooser(intent, "File Chooser"), activity.fileChooserRequestCode)
        return true
    }
}
