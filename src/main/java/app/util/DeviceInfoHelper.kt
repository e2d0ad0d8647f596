package app.util

import android.content.Context
import android.graphics.Point

/**
 * Handed out by the core component; the device-data parts read it.
 */
class DeviceInfoHelper(private val context: Context) {
    /** The screen's width and height in pixels. */
    fun screenSize(): Point = context.resources.displayMetrics.let { Point(it.widthPixels, it.heightPixels) }
}
