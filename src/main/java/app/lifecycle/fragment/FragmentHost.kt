package app.lifecycle.fragment

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.WeakHashMap

/**
 * The project's own side of a FragmentManager, whose parent fragment and callbacks dispatcher
 * androidx keeps package-private. Only a manager that listeners were registered with keeps its
 * host; the host of any other manager is made when asked for and holds no listener.
 */
class FragmentHost(val parentFragment: Fragment?) {
    val lifecycleDispatcher = FragmentLifecycleDispatcher(this)

    /**
     * androidx's callbacks: a fragment resumed or paused at any depth goes to the dispatcher of the
     * host of its own manager, which passes it up to the listeners.
     */
    abstract class FragmentLifecycleListener : FragmentManager.FragmentLifecycleCallbacks() {
        override fun onFragmentResumed(fm: FragmentManager, f: Fragment) =
            f.fragmentHost().lifecycleDispatcher.dispatchOnFragmentResumed(f, false)

        override fun onFragmentPaused(fm: FragmentManager, f: Fragment) =
            f.fragmentHost().lifecycleDispatcher.dispatchOnFragmentPaused(f, false)
    }

    companion object {
        /**
         * Weak keys: a host goes with its manager.
         */
        private val hosts = WeakHashMap<FragmentManager, FragmentHost>()

        /**
         * Registers [listener] for the fragments of an activity's [fragmentManager] and of their
         * child managers.
         */
        fun register(fragmentManager: FragmentManager, listener: FragmentLifecycleListener) {
            fragmentManager.registerFragmentLifecycleCallbacks(listener, true)
            hosts.getOrPut(fragmentManager) { FragmentHost(null) }.lifecycleDispatcher.callbacks
                .add(FragmentLifecycleDispatcher.CallbackHolder(listener, true))
        }

        fun of(fragment: Fragment) = hosts[fragment.parentFragmentManager] ?: FragmentHost(fragment.parentFragment)
    }
}

/**
 * The host of the manager that holds this fragment.
 */
fun Fragment.fragmentHost() = FragmentHost.of(this)
