/*
 * Collects width, gravity, background and an inflated layout, then builds a new Dialog from them
 * on each showDialog call and keeps the latest one. withDialogLayout must run before showDialog,
 * since customView is lateinit and reading it unset throws.
 */
package app.network.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.drawable.Drawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window

/**
 * Builds and shows a dialog around a custom layout; the with* calls chain.
 */
class CountryDialogBuilder(val context: Context) {
    lateinit var customView: View
    private var width = ViewGroup.LayoutParams.WRAP_CONTENT
    private var gravity = Gravity.CENTER
    private var background: Drawable? = null
    /**
     * Only the dialog from the latest showDialog call is held, and dismissDialog and isShowing act
     * on it alone.
     */
    private var dialog: Dialog? = null

    val isShowing: Boolean
        get() = dialog?.isShowing == true

    fun withWidth(width: Int) = apply { this.width = width }

    fun withDialogLayout(layout: Int, context: Context) = apply {
        customView = LayoutInflater.from(context).inflate(layout, null)
    }

    fun withGravity(gravity: Int) = apply { this.gravity = gravity }

    fun withBackground(background: Drawable?) = apply { this.background = background }

    /**
     * Acts only on a dialog already shown; called before showDialog it does nothing, since dialog
     * is still null.
     */
    fun withCancelable(cancelable: Boolean) = apply { dialog?.setCancelable(cancelable) }

    fun showDialog() = apply {
        val dialog = Dialog(context)
        // The title feature has to be requested before setContentView, which Android enforces by
        // throwing.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(customView)
        dialog.window?.setBackgroundDrawable(background)
        dialog.window?.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT)
        dialog.window?.setGravity(gravity)
        dialog.show()
        this.dialog = dialog
    }

    fun dismissDialog() {
        dialog?.dismiss()
    }
}
