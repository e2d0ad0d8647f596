package app.ui.click

import android.view.View

/**
 * A simple click listener that invokes [action] on every click
 */
class ActionClickListener(private val action: () -> Unit) : View.OnClickListener {

    /**
     * The clicked view, which may be null, is not passed to action.
     */
    override fun onClick(v: View?) {
        action()
    }

}
