/*
 * When loading stops and the activity still has a pending URL, schedules ReloadUrlRunnable two
 * seconds later on the current thread's looper.
 */
package app.ui

import android.os.Handler
import androidx.lifecycle.Observer
import org.galsarel.aghaejazehwv.presentation.MainActivity

class PageLoadingObserver(
    val activity: MainActivity
) : Observer<Boolean> {
    override fun onChanged(t: Boolean) {
        if (!t && activity.pendingUrl != null) {
            val handler = Handler()
            handler.postDelayed(ReloadUrlRunnable(this), 2000)
        }
    }
}
