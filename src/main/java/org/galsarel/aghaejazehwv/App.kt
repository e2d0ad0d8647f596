package org.galsarel.aghaejazehwv

import android.app.Application
import androidx.work.Configuration
import app.login.presentation.LoginViewModel
import app.network.SafeApiCaller
import app.network.security.PlatformHostnameVerifier
import app.network.security.PlatformTrustManager
import app.presentation.splash.SplashViewModel
import app.register.presentation.RegisterViewModel
import app.repository.ApiService
import app.repository.MainRepository
import app.repository.PreferencesStore
import javax.net.ssl.SSLContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import n.a.a.init.Initializer
import okhttp3.OkHttpClient
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.context.startKoin
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Starts Koin with what the screens' view models need, and the SDK. */
class App : Application(), Configuration.Provider {

    override fun onCreate() {
        super.onCreate()
        startKoin {
            androidContext(this@App)
            modules(appModule)
        }
        Initializer().start(this)
    }

    /** WorkManager starts on first use with this configuration: no library manifest is merged here. */
    override fun getWorkManagerConfiguration() = Configuration.Builder().build()

    companion object {
        val appModule = module {
            single { PreferencesStore(androidContext()) }
            single { SafeApiCaller() }
            single<CoroutineDispatcher> { Dispatchers.IO }
            single { apiService(Settings.portalUrl) }
            single { MainRepository(get(), get(), get(), get()) }
            viewModel { SplashViewModel(get()) }
            viewModel { LoginViewModel(get()) }
            viewModel { RegisterViewModel(get()) }
        }

        /** The portal API over Gson; HTTPS goes through the app's trust manager and host name verifier. */
        fun apiService(baseUrl: String): ApiService {
            val trustManager = PlatformTrustManager()
            val sslContext = SSLContext.getInstance("TLS")
            sslContext.init(null, arrayOf(trustManager), null)
            val client = OkHttpClient.Builder()
                .sslSocketFactory(sslContext.socketFactory, trustManager)
                .hostnameVerifier(PlatformHostnameVerifier)
                .build()
            return Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService::class.java)
        }
    }
}
