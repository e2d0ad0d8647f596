// View accessors for res/layout/activity_register.xml, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_register

import android.app.Activity
import android.widget.Button
import android.widget.EditText
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.core.widget.ContentLoadingProgressBar
import org.galsarel.aghaejazehwv.R

/**
 * Each getter calls findViewById afresh on every access; nothing is kept between calls.
 */
val Activity.nameET: EditText get() = findViewById(R.id.nameET)
val Activity.mobileET: EditText get() = findViewById(R.id.mobileET)
val Activity.emailET: EditText get() = findViewById(R.id.emailET)
/**
 * Typed EditText here, while the login package's passwordET is TextInputEditText, so importing
 * both packages makes the name ambiguous.
 */
val Activity.passwordET: EditText get() = findViewById(R.id.passwordET)
val Activity.userTypeRG: RadioGroup get() = findViewById(R.id.userTypeRG)
val Activity.studentRB: RadioButton get() = findViewById(R.id.studentRB)
val Activity.teacherRB: RadioButton get() = findViewById(R.id.teacherRB)
val Activity.educationalPlaceRB: RadioButton get() = findViewById(R.id.educationalPlaceRB)
val Activity.studentTxt: TextView get() = findViewById(R.id.studentTxt)
val Activity.teacherTxt: TextView get() = findViewById(R.id.teacherTxt)
val Activity.teacherCoOTxt: TextView get() = findViewById(R.id.teacherCoOTxt)
val Activity.educationalPlaceTxt: TextView get() = findViewById(R.id.educationalPlaceTxt)
val Activity.educationalPlaceCoOTxt: TextView get() = findViewById(R.id.educationalPlaceCoOTxt)
val Activity.countryTxt: TextView get() = findViewById(R.id.countryTxt)
val Activity.rulesBtn: Button get() = findViewById(R.id.rulesBtn)
/**
 * Uses the same R.id.loginBtn as the login accessor, so either accessor finds whichever view the
 * current activity's layout gives that id.
 */
val Activity.loginBtn: Button get() = findViewById(R.id.loginBtn)
/**
 * Uses the same R.id.progress and type as the login and splash accessors, so on a given activity
 * all three return the same view.
 */
val Activity.progress: ContentLoadingProgressBar get() = findViewById(R.id.progress)
