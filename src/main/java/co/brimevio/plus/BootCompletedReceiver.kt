/*
 * Passes ACTION_BOOT_COMPLETED to the core lifecycle's bootCompleted relay; other actions are
 * ignored, and nothing happens while no core component is registered.
 */
package co.brimevio.plus

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import app.component.BrimevioComponent
import app.task.ComponentRegistry

/**
 * Hands the system's boot broadcast to the SDK's boot signal.
 */
class BootCompletedReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action == Intent.ACTION_BOOT_COMPLETED) {
            ComponentRegistry[BrimevioComponent::class.java]?.getLifecycle()?.bootCompleted?.accept(true)
        }
    }
}
