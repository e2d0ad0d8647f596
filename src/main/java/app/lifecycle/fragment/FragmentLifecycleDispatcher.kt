/*
 * Relays fragment lifecycle events up a chain of nested fragment hosts to registered holders, and
 * on resume and pause passes the fragment to analytics trackers. Every dispatch method first
 * forwards the same event, with parentOnly set to true, to the dispatcher of the host's parent
 * fragment. That dispatcher forwards to its own parent, so the call climbs to the outermost host
 * before any holder loop runs. The loops then run from the outermost host back down to this one.
 * With parentOnly true, a dispatcher only looks at holders marked recursive, which is how a holder
 * receives events for fragments nested below its host.
 */
package app.lifecycle.fragment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import co.brimevio.plus.utils.BrimevioUnhandledException
import app.analytics.session.LifecycleEventFilter
import app.log.Logger
import androidx.viewpager.widget.ViewPager
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Each instance belongs to one FragmentHost, and that host's parentFragment decides whether an
 * event is passed further up.
 */
open class FragmentLifecycleDispatcher(val host: FragmentHost) {
    /**
     * Iteration works on a snapshot, so holders added or removed during a dispatch are not seen by
     * that loop and cause no ConcurrentModificationException.
     */
    val callbacks = CopyOnWriteArrayList<CallbackHolder>()

    open fun dispatchOnFragmentPreAttached(f: Fragment, context: Context, parentOnly: Boolean) {
        // Example: fragment C sits inside B, which sits inside A, and C's dispatcher is called
        // with parentOnly false; the call reaches A first, so A's recursive holders run, then B's
        // recursive holders, then all of C's holders.
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentPreAttached(f, context, true)
        }
        for (cbh in callbacks) {
            // When the event was forwarded from a descendant, holders that only want events for
            // their own host are skipped.
            if (parentOnly && !cbh.recursive) {
                continue
            }
            // A holder built with a null callback throws NullPointerException here, which also
            // leaves any later holders unvisited.
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentAttached(f: Fragment, context: Context, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentAttached(f, context, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentPreCreated(f: Fragment, savedInstanceState: Bundle?, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentPreCreated(f, savedInstanceState, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentCreated(f: Fragment, savedInstanceState: Bundle?, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentCreated(f, savedInstanceState, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentActivityCreated(f: Fragment, savedInstanceState: Bundle?, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentActivityCreated(f, savedInstanceState, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentViewCreated(f: Fragment, v: View, savedInstanceState: Bundle?, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentViewCreated(f, v, savedInstanceState, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentStarted(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentStarted(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    /**
     * Each eligible holder tracks the fragment, so one resume is recorded once for every level of
     * the chain that holds a matching recursive holder.
     */
    open fun dispatchOnFragmentResumed(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentResumed(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            // The cast happens before the try, so a callback that is not a LifecycleEventFilter
            // throws ClassCastException out of this method instead of being logged, and the
            // remaining holders are skipped.
            val listener = cbh.callback!! as LifecycleEventFilter
            try {
                Logger.debug("Analytics", "LifeCycleNotifier", "Fragment " + f.javaClass.canonicalName + " resumed.")
                if (listener.shouldIgnore(f)) {
                    continue
                }
                // fragments whose view sits directly in a container widget are not tracked
                if ((f.view as ViewGroup).parent is ViewPager) {
                    continue
                }
                // A null trackerHolder here, or a failed cast of the view above, lands in the catch, so
                // the fragment is simply not tracked.
                listener.trackerHolder!!.fragmentResumedTracker.track(f)
            } catch (e: Throwable) {
                // Catching Throwable keeps a failing listener or tracker from breaking the
                // lifecycle callback; the error is logged, wrapped in BrimevioUnhandledException,
                // and the loop moves on to the next holder.
                Logger.error("Unhandled error occurred in Brimevio Main Thread", BrimevioUnhandledException(e))
            }

        }
    }

    open fun dispatchOnFragmentPaused(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentPaused(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            // The same cast-before-try rule as in dispatchOnFragmentResumed applies here.
            val listener = cbh.callback!! as LifecycleEventFilter
            try {
                Logger.debug("Analytics", "LifeCycleNotifier", "Fragment " + f.javaClass.canonicalName + " paused.")
                if (listener.shouldIgnore(f)) {
                    continue
                }
                // fragments whose view sits directly in a container widget are not tracked
                if ((f.view as ViewGroup).parent is ViewPager) {
                    continue
                }
                // A fragment that has no view yet fails the ViewGroup cast above and ends in the
                // catch, so it is not tracked.
                listener.trackerHolder!!.fragmentPausedTracker.track(f)
            } catch (e: Throwable) {
                Logger.error("Unhandled error occurred in Brimevio Main Thread", BrimevioUnhandledException(e))
            }
        }
    }

    open fun dispatchOnFragmentStopped(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentStopped(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentSaveInstanceState(f: Fragment, outState: Bundle, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentSaveInstanceState(f, outState, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentViewDestroyed(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentViewDestroyed(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentDestroyed(f: Fragment, parentOnly: Boolean) {
        host.parentFragment?.apply {
            this.fragmentHost().lifecycleDispatcher.dispatchOnFragmentDestroyed(f, true)
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }
            cbh.callback!! // a registered callback must not be null
        }
    }

    open fun dispatchOnFragmentDetached(f: Fragment, parentOnly: Boolean) {
        if (host.parentFragment != null) {
            host.parentFragment?.apply {
                fragmentHost().lifecycleDispatcher.dispatchOnFragmentDetached(f, true)
            }
        }
        for (cbh in callbacks) {
            if (parentOnly && !cbh.recursive) {
                continue
            }

            cbh.callback!! // a registered callback must not be null
        }
    }

    /**
     * recursive marks a holder that also gets events forwarded from the dispatchers of fragments
     * nested under its host; callback is nullable in the type, but each dispatch loop asserts it
     * non-null for every holder it does not skip.
     */
    class CallbackHolder(val callback: FragmentHost.FragmentLifecycleListener?, val recursive: Boolean)
}
