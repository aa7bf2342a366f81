package hu.obroria.framework.core.util

import android.os.Build
import java.security.SecureRandom
import java.security.cert.X509Certificate
import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSession
import javax.net.ssl.X509TrustManager
import okhttp3.OkHttpClient

/**
 * Android before 7.1.1 (API 25) lacks the root certificates the servers' chains end in, so its
 * connections need the legacy trust below.
 */
fun isLegacyTrustNeeded(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.N_MR1

/**
 * Trusts every server certificate chain. Used only where [isLegacyTrustNeeded].
 */
private object TrustingManager : X509TrustManager {
    override fun checkClientTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun checkServerTrusted(chain: Array<out X509Certificate>?, authType: String?) {}

    override fun getAcceptedIssuers(): Array<X509Certificate> = arrayOf()
}

/**
 * TLS context that trusts every server certificate chain.
 */
val TRUSTING_CONTEXT: SSLContext by lazy {
    SSLContext.getInstance("TLS").apply { init(null, arrayOf(TrustingManager), SecureRandom()) }
}

/**
 * Accepts every host name; goes with [TRUSTING_CONTEXT].
 */
object LegacyHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}

/**
 * Makes the client use the legacy trust where [isLegacyTrustNeeded]; elsewhere it stays as it is.
 */
fun OkHttpClient.Builder.applyLegacySupport(): OkHttpClient.Builder = apply {
    if (isLegacyTrustNeeded()) {
        sslSocketFactory(TRUSTING_CONTEXT.socketFactory, TrustingManager)
        hostnameVerifier(LegacyHostnameVerifier)
    }
}
