package app.ui

import android.os.Handler
import androidx.lifecycle.Observer
import org.galsarel.aghaejazehwv.presentation.MainActivity

class PageLoadingObserver<T>(
    val activity: MainActivity
) : Observer<T> {
    override fun onChanged(t: T) {
        if (!(t as Boolean) && activity.pendingUrl != null) {
            val handler = Handler()
            handler.postDelayed(ReloadUrlRunnable(this), 2000)
        }
    }
}
