// View accessors for res/layout/activity_splash.xml, as the Kotlin Android Extensions plugin generated them.
package kotlinx.android.synthetic.main.activity_splash

import android.app.Activity
import androidx.core.widget.ContentLoadingProgressBar
import org.galsarel.aghaejazehwv.R

val Activity.progress: ContentLoadingProgressBar get() = findViewById(R.id.progress)
