package org.galsarel.aghaejazehwv.presentation

import android.content.Context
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
    fun rolesCountryAndRules() {
        portal.start()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.teacherCoOTxt.performClick()
        assertEquals("2", register.userType)
        register.studentTxt.performClick()
        assertEquals("4", register.userType)
        register.educationalPlaceCoOTxt.performClick()
        assertEquals("3", register.userType)

        register.rulesBtn.performClick()
        assertEquals(register.getString(R.string.rules_text),
            ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.toString())
        ShadowDialog.getLatestDialog().dismiss()

        register.countryTxt.performClick()
        val list = register.dialogBuilder.customView as RecyclerView
        waitFor { list.findViewHolderForAdapterPosition(2) != null }
        list.findViewHolderForAdapterPosition(2)!!.itemView.findViewById<TextView>(R.id.countryTxt).performClick()
        assertEquals("14160", register.countryId)
        assertEquals(register.countries[2].name, register.countryTxt.text.toString())
        assertFalse(register.dialogBuilder.isShowing)
    }

    @Test
    fun submitChecksTheFormAndSignsUp() {
        portal.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        val register = Robolectric.buildActivity(RegisterActivity::class.java).setup().get()
        register.loginBtn.performClick()
        assertEquals(1, ShadowToast.shownToastCount())

        register.fill("09121234567")
        register.teacherTxt.performClick()
        register.countryId = "1"
        register.loginBtn.performClick()
        waitFor { register.isFinishing }
        val main = shadowOf(register).nextStartedActivity
        assertEquals(register.userInfoUrl, main.getStringExtra("url"))
        assertTrue(login.isFinishing)
        val prefs = register.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        assertEquals(listOf("https://portal.example/account/myprofile", "09121234567", "secret"),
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
