// View accessors for res/layout/activity_login.xml, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_login

import android.app.Activity
import android.widget.Button
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import com.google.android.material.textfield.TextInputEditText
import org.galsarel.aghaejazehwv.R

/**
 * Runs findViewById on every access, with no caching, so it finds a view only once the activity's
 * content view has a layout holding this id.
 */
val Activity.userNameET: TextInputEditText get() = findViewById(R.id.userNameET)
/**
 * Shares its name with the register package's passwordET, which is typed EditText; the import
 * decides which one applies.
 */
val Activity.passwordET: TextInputEditText get() = findViewById(R.id.passwordET)
val Activity.loginBtn: Button get() = findViewById(R.id.loginBtn)
val Activity.signUp: TextView get() = findViewById(R.id.signUp)
val Activity.forgotPassword: TextView get() = findViewById(R.id.forgotPassword)
val Activity.progress: ContentLoadingProgressBar get() = findViewById(R.id.progress)
