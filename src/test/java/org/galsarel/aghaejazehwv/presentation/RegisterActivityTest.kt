/*
 * Tests RegisterActivity: its role choices, rules dialog and country picker, then form submission
 * against the local portal. fill puts the same name, email and password in the form with a chosen
 * mobile, so two activities can submit the same number. The first test runs in native graphics
 * mode so text measurement and line counts behave as on a device.
 */
package org.galsarel.aghaejazehwv.presentation

import android.content.Context
import android.graphics.Rect
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import kotlinx.android.synthetic.main.activity_register.*
import org.galsarel.aghaejazehwv.PortalRule
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity
import org.galsarel.aghaejazehwv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class RegisterActivityTest {
    @get:Rule val portal = PortalRule()

    private fun RegisterActivity.fill(mobile: String) {
        nameET.setText("Sara")
        mobileET.setText(mobile)
        emailET.setText("sara@example.org")
        passwordET.setText("secret")
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // measures text as a device does
    fun rolesCountryAndRules() {
        portal.start()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // On the default 320 dp screen each role's button and labels show whole, on one line, once
        // scrolled to; tapping the button sets the role.
        for ((views, type) in listOf(
            listOf(register.teacherRB, register.teacherTxt, register.teacherCoOTxt) to "2",
            listOf(register.studentRB, register.studentTxt) to "4",
            listOf(register.educationalPlaceRB, register.educationalPlaceTxt, register.educationalPlaceCoOTxt) to "3")) {
            for (view in views) {
                // Scrolls the view fully into sight before its visible area is measured.
                view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
                val shown = Rect()
                // The view must be laid out (width above 0), at least partly visible, and its text
                // must fit on one line.
                assertTrue(view.width > 0 && view.getGlobalVisibleRect(shown) && view.lineCount == 1)
                // Only sizes are compared, so the visible rectangle must be the whole view. For
                // example, a 200×40 view clipped to 200×25 fails this check.
                assertEquals(Rect(0, 0, view.width, view.height), Rect(0, 0, shown.width(), shown.height()))
            }
            views[0].performClick()
            assertEquals(type, register.userType)
        }
        // Tapping a role's label texts also selects that role, in any order.
        register.teacherCoOTxt.performClick()
        assertEquals("2", register.userType)
        register.studentTxt.performClick()
        assertEquals("4", register.userType)
        register.educationalPlaceCoOTxt.performClick()
        assertEquals("3", register.userType)

        register.rulesBtn.performClick()
        // The rules dialog shows the rules_text string resource as its message.
        assertEquals(register.getString(R.string.rules_text),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        // The dialog is dismissed so it is not taken for the latest dialog afterwards.
        ShadowDialog.getLatestDialog().dismiss()

        register.countryTxt.performClick()
        // The country list is the dialog's RecyclerView. Its rows are bound asynchronously, so the
        // test waits for the third row.
        val list = register.dialogBuilder.customView as RecyclerView
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.countryTxt).performClick()
        // Picking the third row sets countryId and shows that country's name, and the picker
        // closes.
        assertEquals("14160", register.countryId)
        assertEquals(register.countries[2].name, register.countryTxt.text.toString())
        assertFalse(register.dialogBuilder.isShowing)
    }

    @Test
    fun submitChecksTheFormAndSignsUp() {
        val server = portal.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        // Submitting an empty form shows one toast and nothing else.
        register.loginBtn.performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        register.fill("09121234567")
        register.teacherTxt.performClick()
        // countryId is set directly, which skips the picker.
        register.countryId = "1"
        register.loginBtn.performClick()
        waitFor { register.isFinishing }
        val main = shadowOf(register).nextStartedActivity
        // After sign-up the next screen opens account/userinfo, while the saved URL is
        // account/myprofile.
        assertEquals(server.url() + "account/userinfo", main.getStringExtra("url"))
        // A LoginActivity that is already open is finished too.
        assertTrue(login.isFinishing)
        val prefs = register.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        assertEquals(listOf(server.url() + "account/myprofile", "09121234567", "secret"),
            listOf("URL", "USER_NAME", "PASSWORD").map { prefs.getString(it, null) })

        // The portal refuses a mobile number it already has.
        val again = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        again.fill("09121234567")
        again.studentTxt.performClick()
        again.countryId = "1"
        again.loginBtn.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() == "This mobile number is already registered." }
        assertFalse(again.isFinishing)
    }
}
