package org.galsarel.aghaejazehwv.presentation.login

import android.Manifest
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.login.presentation.LoginLifecycleProvider
import app.login.presentation.LoginLifecycleReference
import app.login.presentation.LoginResultHandler
import app.login.presentation.LoginResultObserver
import app.login.presentation.LoginViewModel
import app.repository.PreferencesStore
import java.lang.ref.WeakReference
import kotlinx.android.synthetic.main.activity_login.*
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.presentation.MainActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.Status
import org.galsarel.aghaejazehwv.repository.model.pushLogin.LoginResponseModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import pub.devrel.easypermissions.EasyPermissions
import pub.devrel.easypermissions.PermissionRequest
import unnamed.AuthClickListener

class LoginActivity : AppCompatActivity() {
    val viewModel: LoginViewModel by viewModel()

    val requestCode: Int = 200

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)

        // Kept in the companion so RegisterActivity can finish this screen after a successful
        // sign-up. It is lateinit, so reading it before any LoginActivity has run onCreate in this
        // process throws UninitializedPropertyAccessException. The reference is weak, so a finished
        // screen is not kept.
        loginActivity = WeakReference(this)

        // The progress view starts hidden. onLoginResult shows it only for LOADING.
        progress.hide()

        val perms: Array<String> =
            arrayOf(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)

        // Ask for camera and microphone access when it is not granted yet
        if (!EasyPermissions.hasPermissions(this, *perms))
            // The request does not block. onCreate goes on to wire the observer and buttons
            // whether or not the user grants access.
            EasyPermissions.requestPermissions(
                PermissionRequest.Builder(this, requestCode, *perms)
                    .setRationale(R.string.camera_and_record_audio_rationale)
                    .setPositiveButtonText(R.string.rationale_ask_ok)
                    .setNegativeButtonText(R.string.rationale_ask_cancel)
                    .build()
            )

        val lifecycleReference = LoginLifecycleReference(this)
        val lifecycleProvider = LoginLifecycleProvider(lifecycleReference)

        val resultHandler = LoginResultHandler(this)

        viewModel.loginResponse.observe(lifecycleProvider, LoginResultObserver(resultHandler))

        // The integer picks which action AuthClickListener performs, and each button gets a
        // different value (0, 1, 2).
        signUp.setOnClickListener(AuthClickListener(0, this))

        forgotPassword.setOnClickListener(AuthClickListener(1, this))

        loginBtn.setOnClickListener(AuthClickListener(2, this))

    }

    companion object {
        lateinit var loginActivity: WeakReference<AppCompatActivity>

        /**
         * Applies one login state to the activity. SUCCESS and ERROR both hide the progress view.
         */
        fun onLoginResult(activity: LoginActivity, result: ResponseInternalModel<LoginResponseModel>) {
            when (result.state) {
                Status.SUCCESSFUL -> {
                    activity.progress.hide()

                    // SUCCESS requires data to be a LoginResponseModel with a non-null url.
                    // Otherwise a !! throws. The url is saved before MainActivity starts
                    // and is also passed as its "url" extra.
                    PreferencesStore(activity).saveUrl(result.data!!.data.url!!)

                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("url", result.data!!.data.url)
                    )
                    // Finishing removes login from the back stack, so Back from MainActivity does
                    // not return here.
                    activity.finish()
                }
                Status.ERROR -> {
                    activity.progress.hide()
                    Toast.makeText(activity, result.error, Toast.LENGTH_LONG).show()
                }
                Status.LOADING -> {
                    activity.progress.show()
                }
                else -> {}
            }
        }
    }

}
