/*
 * Exercises LoginActivity against the local portal that PortalRule starts. It covers the
 * permissions requested on start, the buttons that open sign-up and password recovery, the form
 * checks that show a toast, and a full sign-in that opens MainActivity and saves the login. The
 * second test registers the user through the API between two attempts, so the same credentials
 * first fail and then succeed.
 */
package org.galsarel.aghaejazehwv.presentation

import android.Manifest
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import kotlinx.android.synthetic.main.activity_login.*
import kotlinx.coroutines.runBlocking
import org.galsarel.aghaejazehwv.App
import org.galsarel.aghaejazehwv.PortalRule
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity
import org.galsarel.aghaejazehwv.repository.model.register.RegisterRequestModel
import org.galsarel.aghaejazehwv.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginActivityTest {
    @get:Rule val portal = PortalRule()

    @Test
    fun asksForAccessAndOpensSignUpAndRecovery() {
        portal.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // These permissions are requested during setup(), camera first and then audio.
        assertEquals(listOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
            shadowOf(login).lastRequestedPermission.requestedPermissions.toList())

        login.signUp.performClick()
        // nextStartedActivity consumes the intent, so the recovery check below sees only the
        // intent started after it.
        assertEquals(RegisterActivity::class.java.name, shadowOf(login).nextStartedActivity.component!!.className)

        // No Chrome here: the retry opens whichever browser there is.
        shadowOf(login.application).checkActivities(true)
        val browser = ComponentName("org.example.browser", "Browser")
        shadowOf(login.packageManager).addActivityIfNotPresent(browser)
        // The filter matches VIEW intents with an https URI and the default category, which is
        // what the recovery link needs to resolve.
        shadowOf(login.packageManager).addIntentFilterForActivity(browser,
            IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("https") })
        login.forgotPassword.performClick()
        val opened = shadowOf(login).nextStartedActivity
        // A null package means the intent is not tied to one browser app.
        assertNull(opened.`package`)
        // The recovery address is a fixed URL and does not depend on the local server's URL.
        assertEquals("https://account-portal.example/account/forgotpassword", opened.dataString)
    }

    @Test
    fun loginChecksTheFormThenSignsIn() {
        val server = portal.start()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // Returns the text of the latest toast. That text could be left over from an earlier call
        // if this click showed no toast, so the toast count is checked afterwards.
        fun tryLogin(mobile: String, password: String): String? {
            login.userNameET.setText(mobile)
            login.passwordET.setText(password)
            login.loginBtn.performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // Missing mobile, badly formed mobile and missing password each have their own message.
        assertEquals(3, setOf(tryLogin("", "secret"), tryLogin("9121234567", "secret"), tryLogin("09121234567", "")).size)
        // Exactly three toasts were shown, so each bad form produced exactly one toast.
        assertEquals(3, ShadowToast.shownToastCount())

        // The user does not exist yet on the fresh server, so a well-formed login gets the
        // portal's error message.
        tryLogin("09121234567", "secret")
        waitFor { ShadowToast.getTextOfLatestToast() == "Wrong mobile number or password." }

        // runBlocking waits for the registration to finish, so the account exists before the next
        // attempt.
        runBlocking {
            App.apiService(server.url()).registerMobile(
                RegisterRequestModel(fullName = "Sara", userName = "09121234567", password = "secret", userType = "2"))
        }
        tryLogin("09121234567", "secret")
        // The login screen finishing is the sign that sign-in succeeded.
        waitFor { login.isFinishing }
        val main = shadowOf(login).nextStartedActivity
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertEquals(server.url() + "account/myprofile", main.getStringExtra("url"))
        // The login is saved in the MODULE_NAME preferences under URL, USER_NAME and PASSWORD,
        // with the password stored as it was typed.
        val prefs = login.getSharedPreferences("MODULE_NAME", Context.MODE_PRIVATE)
        assertEquals(listOf(server.url() + "account/myprofile", "09121234567", "secret"),
            listOf("URL", "USER_NAME", "PASSWORD").map { prefs.getString(it, null) })
    }
}
