package app.network.security

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Implements an HostnameVerifier that checks hostnames with the platform's default verifier.
 */
object PlatformHostnameVerifier : HostnameVerifier {
    private val platformVerifier: HostnameVerifier = HttpsURLConnection.getDefaultHostnameVerifier()

    override fun verify(hostname: String?, sslSession: SSLSession?): Boolean {
        // Host names are checked by the platform's default verifier
        if (hostname == null || sslSession == null) return false
        return platformVerifier.verify(hostname, sslSession)
    }
}
