package app.ui2

import android.app.Activity

/** Holds an activity for callbacks that act on it later. */
class ActivityListener(val activity: Activity) {

    /** Hands its owner to a FinishActivityRunnable. */
    class FinishHandler(val owner: ActivityListener)
}
