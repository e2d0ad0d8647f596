package app.ui

import android.content.Context
import android.os.Build
import android.view.View
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.MainActivity

/**
 * A Runnable implementation that displays a tooltip on the logout button
 * and records that the first launch has been handled.
 */
class LogoutTooltipRunnable(private val activity: MainActivity) : Runnable {
    override fun run() {
        val toolTip = z.a.a.a.f(activity)
        val logoutButton = activity.findViewById<View>(R.id.logoutIV)
        toolTip.setTarget(z.a.a.a.o.b(logoutButton))
        z.a.a.a.f.b(toolTip, "باشه")
        z.a.a.a.f.c(toolTip, "برای خروج از حساب کاربری روی این دکمه کلیک کنید.")

        if (toolTip.m == null) toolTip.setShape(z.a.a.a.n.a(toolTip.l))

        if (toolTip.G == null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !toolTip.I) {
                toolTip.setAnimationFactory(z.a.a.a.a())
            } else {
                toolTip.setAnimationFactory(z.a.a.a.b())
            }
        }
        toolTip.m.c(toolTip.r)
        toolTip.h(activity)

        val preference = activity.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        preference.edit().putString("FIRSTTIME", "not").commit()
    }
}
