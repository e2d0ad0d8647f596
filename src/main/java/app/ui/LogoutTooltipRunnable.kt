/*
 * Builds a showcase overlay aimed at the logout image view, with a dismiss label and help text. It
 * shows the overlay, then writes a marker into the "MODULE_NAME" preferences. Target, shape and
 * animation are set before show() because the shape's padding is applied just before display.
 */
package app.ui

import android.content.Context
import android.os.Build
import android.view.View
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.MainActivity
import uk.co.deanwild.materialshowcaseview.CircularRevealAnimationFactory
import uk.co.deanwild.materialshowcaseview.FadeAnimationFactory
import uk.co.deanwild.materialshowcaseview.MaterialShowcaseView
import uk.co.deanwild.materialshowcaseview.shape.CircleShape
import uk.co.deanwild.materialshowcaseview.target.ViewTarget

/**
 * A Runnable implementation that displays a tooltip on the logout button
 * and records that the first launch has been handled.
 */
class LogoutTooltipRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        val toolTip = MaterialShowcaseView(activity)
        val logoutButton = activity.findViewById<View>(R.id.logoutIV)
        toolTip.setTarget(ViewTarget(logoutButton))
        toolTip.setDismissText("باشه")
        toolTip.setContentText("برای خروج از حساب کاربری روی این دکمه کلیک کنید.")

        // With no shape set, a circle around the target view is used. This must come before the
        // padding step, which dereferences mShape.
        if (toolTip.mShape == null) toolTip.setShape(CircleShape(toolTip.mTarget))

        // Circular reveal is chosen on Lollipop and later unless fade animation was requested.
        // Older versions, or a fade request, get the fade animation.
        if (toolTip.mAnimationFactory == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !toolTip.mUseFadeAnimation) {
                toolTip.setAnimationFactory(CircularRevealAnimationFactory())
            } else {
                toolTip.setAnimationFactory(FadeAnimationFactory())
            }
        }
        toolTip.mShape.setPadding(toolTip.mShapePadding)
        toolTip.show(activity)

        val preference = activity.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        // commit() writes synchronously on the calling thread, storing "not" under "FIRSTTIME".
        preference.edit().putString("FIRSTTIME", "not").commit()
    }
}
