/*
 * Runs the sign-up screen. onCreate wires the view model's register response through a lifecycle
 * provider and observer into RegisterResultHandler, fills the country list, and attaches click
 * listeners to the role labels, country field and buttons. The companion's onRegisterResult takes
 * each response state and drives the progress view, a toast, or the move to MainActivity. On
 * success it reads userType and userInfoUrl from the activity, saves a start URL, and also
 * finishes the login screen through LoginActivity's weak reference.
 */
package org.galsarel.aghaejazehwv.presentation.register

import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.network.dialog.CountryDialogBuilder
import app.register.presentation.RegisterLifecycleProvider
import app.register.presentation.RegisterLifecycleReference
import app.register.presentation.RegisterResultHandler
import app.register.presentation.RegisterResultObserver
import app.register.presentation.RegisterViewModel
import app.register.presentation.RoleCheckListener
import app.repository.PreferencesStore
import kotlinx.android.synthetic.main.activity_register.*
import org.galsarel.aghaejazehwv.R
import org.galsarel.aghaejazehwv.Settings
import org.galsarel.aghaejazehwv.presentation.MainActivity
import org.galsarel.aghaejazehwv.presentation.login.LoginActivity
import org.galsarel.aghaejazehwv.repository.model.base.ResponseInternalModel
import org.galsarel.aghaejazehwv.repository.model.base.Status
import org.galsarel.aghaejazehwv.repository.model.register.Country
import org.galsarel.aghaejazehwv.repository.model.register.RegisterResponseModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import unnamed.RegisterClickListener

class RegisterActivity : AppCompatActivity() {
    val viewModel: RegisterViewModel by viewModel()
    /**
     * Built once, when the instance is created, from Settings.portalUrl. On success it is always
     * the "url" extra for MainActivity, whatever userType is. It is not the URL that gets saved.
     */
    var userInfoUrl: String = Settings.portalUrl + "account/userinfo"
    /**
     * onRegisterResult reads this to choose the saved URL. "2" or "3" save the profile URL. Any
     * other value, including the default "0", saves the bare portal URL.
     */
    var userType: String = "0"
    var initialUserType = "1"
    /** Id of the country picked in the country dialog. */
    var countryId: String = ""
    /**
     * Filled in onCreate, once per activity instance, because each new instance starts with an
     * empty list. Its order is the order of the add calls.
     */
    val countries: MutableList<Country> = mutableListOf()
    /**
     * Bound to this activity in onCreate. Reading it before onCreate has run throws
     * UninitializedPropertyAccessException.
     */
    lateinit var dialogBuilder: CountryDialogBuilder

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register)

        dialogBuilder = CountryDialogBuilder(this)

        progress.hide()

        val lifecycleReference = RegisterLifecycleReference(this)
        val lifecycleProvider = RegisterLifecycleProvider(lifecycleReference)

        val resultHandler = RegisterResultHandler(this)

        // Tied to the lifecycle provider, so each response emitted while it is active goes to
        // RegisterResultHandler. The result flow is wired before any listener can start a request.
        viewModel.registerResponse.observe(lifecycleProvider, RegisterResultObserver(resultHandler))

        // Each entry pairs the id string sent as countryId with a display name. The entry with id
        // "1" is added first, so it heads the list.
        countries.add(Country("1", "ایران"))
        countries.add(Country("14159", "آذربایجان"))
        countries.add(Country("14160", "آرژانتین"))
        countries.add(Country("14161", "آفریقای جنوبی"))
        countries.add(Country("14162", "آفریقای مرکزی"))
        countries.add(Country("14163", "آلبانی"))
        countries.add(Country("14164", "آلمان"))
        countries.add(Country("14165", "افغانستان"))
        countries.add(Country("14166", "اتریش"))
        countries.add(Country("14167", "ارمنستان"))
        countries.add(Country("14168", "ازبکستان"))
        countries.add(Country("14169", "اسپانیا"))
        countries.add(Country("14170", "استرالیا"))
        countries.add(Country("14171", "استونی"))
        countries.add(Country("14172", "اسکاتلند"))
        countries.add(Country("14173", "الجزایر"))
        countries.add(Country("14174", "امارات متحده عربی"))
        countries.add(Country("14175", "اندونزی"))
        countries.add(Country("14176", "انگلیس"))
        countries.add(Country("14177", "اوروگوئه"))
        countries.add(Country("14178", "اوکراین"))
        countries.add(Country("14179", "امریکا"))
        countries.add(Country("14180", "ایتالیا"))
        countries.add(Country("14181", "ایرلند"))
        countries.add(Country("14182", "ایسلند"))
        countries.add(Country("14183", "بحرین"))
        countries.add(Country("14184", "برزیل"))
        countries.add(Country("14185", "بلژیک"))
        countries.add(Country("14186", "بنگلادش"))
        countries.add(Country("14187", "پاکستان"))
        countries.add(Country("14188", "پرتغال"))
        countries.add(Country("14189", "تایلند"))
        countries.add(Country("14190", "ترکمنستان"))
        countries.add(Country("14191", "ترکیه"))
        countries.add(Country("14192", "چین"))
        countries.add(Country("14193", "روسیه"))
        countries.add(Country("14194", "بلاروس"))
        countries.add(Country("14195", "رومانی"))
        countries.add(Country("14196", "ژاپن"))
        countries.add(Country("14197", "سوئد"))
        countries.add(Country("14198", "سوئیس"))
        countries.add(Country("14199", "سوریه"))
        countries.add(Country("14200", "شیلی"))
        countries.add(Country("14201", "صربستان"))
        countries.add(Country("14202", "عراق"))
        countries.add(Country("14203", "عربستان سعودی"))
        countries.add(Country("14204", "فرانسه"))
        countries.add(Country("14205", "فنلاند"))
        countries.add(Country("14206", "فیلیپین"))
        countries.add(Country("14207", "قرقیزستان"))
        countries.add(Country("14208", "قزاقستان"))
        countries.add(Country("14209", "قطر"))
        countries.add(Country("14210", "کانادا"))
        countries.add(Country("14211", "کلمبیا"))
        countries.add(Country("14212", "کنیا"))
        countries.add(Country("14213", "کویت"))
        countries.add(Country("14214", "گرجستان"))
        countries.add(Country("14215", "لبنان"))
        countries.add(Country("14216", "لهستان"))
        countries.add(Country("14217", "مجارستان"))
        countries.add(Country("14218", "مصر"))
        countries.add(Country("14219", "مقدونیه"))
        countries.add(Country("14220", "مکزیک"))
        countries.add(Country("14221", "نروژ"))
        countries.add(Country("14222", "نیجریه"))
        countries.add(Country("14223", "ونزوئلا"))
        countries.add(Country("14224", "ویتنام"))
        countries.add(Country("14225", "هلند"))
        countries.add(Country("14226", "هند"))
        countries.add(Country("14227", "یمن"))
        countries.add(Country("14228", "یونان"))
        countries.add(Country("14229", "قبرس"))

        studentTxt.setOnClickListener(RegisterClickListener(0, this))

        teacherTxt.setOnClickListener(RegisterClickListener(1, this))

        teacherCoOTxt.setOnClickListener(RegisterClickListener(2, this))

        educationalPlaceCoOTxt.setOnClickListener(
            RegisterClickListener(
                3,
                this
            )
        )

        educationalPlaceTxt.setOnClickListener(RegisterClickListener(4, this))

        // The radio group's changes go to RoleCheckListener, which gets this activity.
        userTypeRG.setOnCheckedChangeListener(RoleCheckListener(this))

        countryTxt.setOnClickListener(RegisterClickListener(5, this))

        loginBtn.setOnClickListener(RegisterClickListener(6, this))

        rulesBtn.setOnClickListener(RegisterClickListener(7, this))
    }

    companion object {
        /**
         * Called with the activity that owns the UI. Every branch works on that activity's views,
         * and any state other than the three handled is ignored. LOADING only shows the progress
         * view. SUCCESSFUL and ERROR both hide it before acting.
         */
        fun onRegisterResult(activity: RegisterActivity, result: ResponseInternalModel<RegisterResponseModel>) {
            when (result.state) {
                Status.SUCCESSFUL -> {
                    activity.progress.hide()

                    // Only string values "2" and "3" pick the profile page. Any other userType
                    // takes the else branch.
                    if (activity.userType == "2" || activity.userType == "3") {
                        PreferencesStore(activity).saveUrl(Settings.portalUrl + "account/myprofile")

                    } else {

                        // If portalUrl ends with "/", that one slash is dropped. A URL without a
                        // trailing slash is saved unchanged.
                        PreferencesStore(activity).saveUrl(Settings.portalUrl.removeSuffix("/"))

                    }


                    // The URL is saved before MainActivity starts, so it is stored by the time the
                    // new screen runs.
                    activity.startActivity(
                        Intent(activity, MainActivity::class.java)
                            .putExtra("url", activity.userInfoUrl)
                    )

                    // Reading loginActivity throws if no LoginActivity has run onCreate in this
                    // process, because it is lateinit. If the login screen was already collected,
                    // get() returns null and nothing is finished.
                    LoginActivity.loginActivity.get()?.finish()

                    activity.finish()
                }
                Status.ERROR -> {
                    activity.progress.hide()
                    Toast.makeText(activity, result.error, Toast.LENGTH_LONG).show()
                }
                // Shows progress only. Once it starts, a later SUCCESSFUL or ERROR state is the
                // only thing here that hides it.
                Status.LOADING -> {
                    activity.progress.show()
                }
                else -> {}
            }
        }
    }
}
