package app.network.security

import java.security.KeyStore
import java.security.cert.X509Certificate
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

/**
 * Implements an X509TrustManager that validates certificates with the platform's default trust manager.
 */
class PlatformTrustManager : X509TrustManager {
    private val platformTrustManager: X509TrustManager = defaultTrustManager()

    override fun checkClientTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
        // Client certificates are validated by the platform's default trust manager
        platformTrustManager.checkClientTrusted(x509Certificates, authType)
    }

    override fun checkServerTrusted(x509Certificates: Array<X509Certificate>, authType: String) {
        // Server certificates are validated by the platform's default trust manager
        platformTrustManager.checkServerTrusted(x509Certificates, authType)
    }

   override fun getAcceptedIssuers(): Array<X509Certificate> {
        return platformTrustManager.acceptedIssuers
    }

    private fun defaultTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        return factory.trustManagers.filterIsInstance<X509TrustManager>().first()
    }
}
