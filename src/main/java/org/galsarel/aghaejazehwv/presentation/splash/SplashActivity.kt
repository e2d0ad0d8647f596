/*
 * Shows a splash screen with a progress indicator and checks whether a connected mobile or wifi
 * network actually has data. If it does, it asks the view model for a version check; otherwise it
 * goes straight on to navigation. Version results arrive through the view model's liveData, and
 * handleVersionResult turns them into hiding the progress, an update dialog, a toast or
 * navigation. navigateToNext waits one second, opens MainActivity with a stored URL or
 * LoginActivity depending on the stored user name, and then finishes the splash. In the update
 * dialog, cancelling a must-update closes the app, while cancelling a should-update continues.
 */
package org.galsarel.aghaejazehwv.presentation.splash

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.Gravity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat

import kotlinx.android.synthetic.main.activity_splash.progress
import kotlinx.coroutines.runBlocking

import org.koin.androidx.viewmodel.ext.android.viewModel

import app.network.HasDataCoroutine
import app.presentation.splash.LifecycleProviderAdapter
import app.presentation.splash.ObserverAdapter
import app.presentation.splash.SplashLifecycleReference
import app.presentation.splash.UpdateUiReference
import app.network.dialog.CountryDialogBuilder
import app.presentation.splash.SplashViewModel
import app.repository.PreferencesStore

import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.MainActivity
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.Status
import org.galsarel.aghaejazehwv.repository.model.checkVersion.CheckVersionResponseModel
import org.galsarel.aghaejazehwv.repository.model.checkVersion.VERSION_STATUS

class SplashActivity : AppCompatActivity() {

    /**
     * Koin supplies this view model, scoped to this activity, and its liveData carries the
     * version-check results.
     */
    private val viewModel: SplashViewModel by viewModel()

    /**
     * The stored user name decides the target: any value other than "" or the literal "USER_NAME"
     * goes to MainActivity, and anything else goes to LoginActivity.
     */
    private fun navigateToNext() {

        if (PreferencesStore(this).userName != "" && PreferencesStore(this).userName != "USER_NAME") {
            Handler().postDelayed({
                // The "url" extra comes from the "URL" key of the "MODULE_NAME" preferences and
                // defaults to "" when that key is absent.
                startActivity(Intent(this, MainActivity::class.java).putExtra(
                    "url", this.getSharedPreferences(
                        "MODULE_NAME", Context.MODE_PRIVATE).getString(
                    "URL", "")!!
                ))
                // Finishing after the start removes the splash from the back stack, so Back does
                // not return here.
                finish()
            }, 1000)


        } else {
            Handler().postDelayed({
                startActivity(Intent(this, LoginActivity::class.java))
                finish()
            }, 1000)

        }
    }

    /**
     * The dialog is 90% of the screen width, for example 972 px on a 1080 px screen, and is set as
     * not cancelable so the user has to press one of its buttons.
     */
    private fun showUpdateDialog(message: String?, link: String?, status: VERSION_STATUS?) {
        val dialogBuilder = CountryDialogBuilder(this)
        dialogBuilder.withWidth(Resources.getSystem().displayMetrics.widthPixels * 90 / 100)
            .withDialogLayout(R.layout.custom_dialog_update, this)
            .withGravity(Gravity.CENTER)
            .withBackground(ContextCompat.getDrawable(this, R.drawable.rounded_rectangle_white_4))
            .showDialog()
            .withCancelable(false)

        dialogBuilder.customView.findViewById<TextView>(R.id.updateDetailTxt)
            .setText(message)
        dialogBuilder.customView.findViewById<Button>(R.id.cancelBtn)
            .setOnClickListener {

                // The cancel action depends on the status: must-update leaves the app,
                // should-update continues, and any other status, including null, calls
                // navigateToNext.
                when (status) {
                    VERSION_STATUS.MUST_UPDATE -> {
                        dialogBuilder.dismissDialog()
                        // finishAffinity finishes this activity and the ones below it in the same
                        // task.
                        finishAffinity()
                    }
                    VERSION_STATUS.SHOULD_UPDATE -> {
                        dialogBuilder.dismissDialog()
                        navigateToNext()
                    }
                    else -> {
                        navigateToNext()
                    }
                }

            }
        // The download button opens the link with ACTION_VIEW and leaves the dialog open.
        dialogBuilder.customView.findViewById<LinearLayout>(R.id.downloadBtn)
            .setOnClickListener {
                val intent = Intent(Intent.ACTION_VIEW)
                intent.data = Uri.parse(link)
                startActivity(intent)
            }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)

        // The progress stays visible until a version result or the no-network branch below hides
        // it.
        progress.show()
        // The observer is registered before checkVersion is called, so the view model's results
        // already have an observer.
        viewModel.liveData.observe(LifecycleProviderAdapter(SplashLifecycleReference(this)), ObserverAdapter(UpdateUiReference(this)))

        val connectivityManager: ConnectivityManager =
            this.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // This stays false unless hasData runs and reports true, and it drives the fallback below.
        var internetAvailability = false

        // Only check the version when a mobile or wifi network is connected and reachable
        if (connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE)?.state == NetworkInfo.State.CONNECTED || connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI)?.state == NetworkInfo.State.CONNECTED) {
            // runBlocking holds the calling thread until hasData returns.
            runBlocking {
                internetAvailability = HasDataCoroutine.hasData()
            }
            if (internetAvailability) {

                // The outcome is not returned here; it arrives later through liveData.
                viewModel.checkVersion()
            }

        }
        // Without a reachable network the version is not checked, and the app goes on
        if (!internetAvailability) {
            // This fallback covers both cases: no connected network, and a connected network where
            // hasData returned false.
            progress.hide()
            navigateToNext()
        }

    }

    companion object {

        /**
         * Declared inside the class body, this extension can reach SplashActivity's private
         * showUpdateDialog and navigateToNext.
         */
        @SuppressLint("SetTextI18n")
        fun SplashActivity.handleVersionResult(result: ResponseInternalModel<CheckVersionResponseModel>) {
            when (result.state) {
                Status.SUCCESSFUL -> {
                    progress.hide()

                    // A successful result must carry data; if it is missing, this throws a
                    // NullPointerException.
                    val response: CheckVersionResponseModel = result.data ?: throw NullPointerException()

                    when (response.status) {

                        VERSION_STATUS.MUST_UPDATE,
                        VERSION_STATUS.SHOULD_UPDATE
                        -> showUpdateDialog(
                            response.message,
                            response.linkGoogleStore,
                            response.status
                        )

                        // With no update needed, the app goes straight on.
                        VERSION_STATUS.NO_UPDATE -> navigateToNext()

                        else -> {}

                    }
                }
                Status.ERROR -> {

                    progress.hide()
                    // The error is shown, and the app goes on without the version check.
                    Toast.makeText(this, result.error, Toast.LENGTH_LONG).show()
                    navigateToNext()
                }
                // LOADING keeps or brings back the progress indicator.
                Status.LOADING -> progress.show()
                else -> {}
            }
        }
    }
}
