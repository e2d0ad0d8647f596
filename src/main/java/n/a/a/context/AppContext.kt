package n.a.a.context

import android.content.Context

/**
 * Holds a [Context]
 */
class AppContext(@JvmField val context: Context)
