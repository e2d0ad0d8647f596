/*
 * Records one resumed fragment within an activity, linked to its parent fragment's entry so that
 * nested fragments form a chain. The key and depth are computed once, at construction, from that
 * chain. Whether the entry joins the session is decided from configuration on first access and
 * then cached. Equality ignores timing.
 */
package app.analytics.session

import android.os.SystemClock
import app.task.ComponentRegistry
import app.component.BrimevioComponent

class SessionFragmentInfo(val activityName: String,
                          val fragmentName: String,
                          val tag: String,
                          val parent: SessionFragmentInfo?) {
    /**
     * For tag "t", fragment "B" with root parent "A", the path is "A_" and the key is "t_B_A_"; a
     * root "A" gets "t_A_".
     */
    val key: String = "${tag}_${fragmentName}_${ancestryPath()}"
    /**
     * A root is 0, its child is 1.
     */
    val depth: Int = (parent?.depth ?: -1) + 1
    /**
     * When this entry was made, as the fragment resumed; its duration in milliseconds is set when
     * it pauses.
     */
    val resumedAt: Long = SystemClock.elapsedRealtime()
    var duration: Long? = null
    /**
     * With the default limit of 2, depths 0 and 1 pass when the flow is enabled. When it is
     * disabled, only listed keys pass. With no component or config, every entry passes.
     */
    val shouldBeAddedToSession by lazy {
        val brimevioComponent = ComponentRegistry[BrimevioComponent::class.java]
        val brimevioConfig = brimevioComponent?.getBrimevioConfig()

        // The exception list inverts the enabled flag for the listed fragments
        (brimevioConfig?.getBoolean("session_fragment_flow_enabled", true) == true &&
                depth < brimevioConfig.getInteger("session_fragment_flow_depth_limit", 2) &&
                !brimevioConfig.getStringList("session_fragment_flow_exception_list", listOf()).contains(key)) ||

                        (brimevioConfig?.getBoolean("session_fragment_flow_enabled", true) == false &&
                                brimevioConfig.getStringList("session_fragment_flow_exception_list", listOf())
                                        .contains(key)) ||

                        brimevioConfig == null

    }

    fun ancestryPath(): String {
        return if (parent == null) "" else "${parent.fragmentName}_${parent.ancestryPath()}"
    }

    /**
     * Equality uses the names, tag and key; parent is compared only through the key. resumedAt and
     * duration are not compared, so two resumes of the same fragment in the same place are equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SessionFragmentInfo

        if (activityName != other.activityName) return false
        if (fragmentName != other.fragmentName) return false
        if (tag != other.tag) return false
        if (key != other.key) return false

        return true
    }

    override fun hashCode(): Int {
        var result = activityName.hashCode()
        result = 31 * result + fragmentName.hashCode()
        result = 31 * result + tag.hashCode()
        result = 31 * result + key.hashCode()
        return result
    }

}
