package co.brimevio.plus.notification.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.net.URL

/**
 * Downloads the images a notification message names. An HTTP error throws, which fails the step
 * that asked for it; an answer that is no image gives null.
 */
class ImageDownloader {
    fun loadImage(url: String?): Bitmap? = URL(url).openStream().use { BitmapFactory.decodeStream(it) }
}
