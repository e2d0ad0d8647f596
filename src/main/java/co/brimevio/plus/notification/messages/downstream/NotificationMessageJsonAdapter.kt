/*
 * Reads and writes NotificationMessage reflectively; Factory builds one from each Moshi it
 * receives.
 */
package co.brimevio.plus.notification.messages.downstream

import app.util.ReflectiveJsonAdapter
import com.squareup.moshi.Moshi

class NotificationMessageJsonAdapter(moshi: Moshi) : ReflectiveJsonAdapter<NotificationMessage>(NotificationMessage::class.java, moshi)
