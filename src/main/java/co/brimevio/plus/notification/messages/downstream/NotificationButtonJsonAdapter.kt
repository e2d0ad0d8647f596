/*
 * Reads and writes NotificationButton through ReflectiveJsonAdapter, using the Moshi it is given.
 */
package co.brimevio.plus.notification.messages.downstream

import app.util.ReflectiveJsonAdapter
import com.squareup.moshi.Moshi

class NotificationButtonJsonAdapter(moshi: Moshi) : ReflectiveJsonAdapter<NotificationButton>(NotificationButton::class.java, moshi)
