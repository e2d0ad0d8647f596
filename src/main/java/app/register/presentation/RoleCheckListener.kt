/*
 * Maps the checked role radio button to the string code stored in the activity's userType: teacher
 * gives "2", student "4", educational place "3"; any other id leaves userType unchanged.
 */
package app.register.presentation

import android.widget.RadioGroup
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.register.RegisterActivity

class RoleCheckListener(private val activity: RegisterActivity) : RadioGroup.OnCheckedChangeListener {
    override fun onCheckedChanged(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.teacherRB -> activity.userType = "2"
            R.id.studentRB -> activity.userType = "4"
            R.id.educationalPlaceRB -> activity.userType = "3"
        }
    }
}
