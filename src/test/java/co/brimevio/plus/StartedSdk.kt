package co.brimevio.plus

import android.os.Bundle
import app.component.BrimevioComponent
import app.task.ComponentRegistry
import co.brimevio.plus.messaging.UpstreamMessage
import co.brimevio.plus.messaging.fcm.FcmService
import com.google.firebase.messaging.RemoteMessage
import org.robolectric.Robolectric
import java.util.concurrent.TimeUnit

/** The core component that the manifest's App started, once the start has ended. */
val core: BrimevioComponent
    get() = ComponentRegistry[BrimevioComponent::class.java]!!.apply { getLifecycle().awaitInitialization().blockingAwait(10, TimeUnit.SECONDS) }

/** The messages handed to the post office so far. */
inline fun <reified T : UpstreamMessage> sent(): List<T> =
    core.getStorage().mergeAllMessages().map { it.message }.filterIsInstance<T>()

/** A push from the SDK's courier, as FCM hands it to FcmService: values other than strings go as JSON. */
fun push(vararg data: Pair<String, Any>) = Robolectric.setupService(FcmService::class.java).onMessageReceived(RemoteMessage(Bundle().apply {
    putString("courier", "Brimevio")
    data.forEach { (key, value) -> putString(key, value as? String ?: core.getMoshiProvider().adapterFor(Any::class.java).toJson(value)) }
}))
