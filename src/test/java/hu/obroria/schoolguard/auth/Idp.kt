package hu.obroria.schoolguard.auth

import android.content.Intent
import android.net.Uri
import hu.obroria.framework.authentication.AuthenticationModule
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.remote.Authentication
import hu.obroria.framework.authentication.data.remote.OkHttpClientConfigurator
import hu.obroria.framework.authentication.data.service.AuthenticationService
import hu.obroria.framework.authentication.data.service.CompleteResponseHandlerActivity
import hu.obroria.framework.core.util.appScope
import hu.obroria.schoolguard.SoftwareAndroidKeyStore
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService
import hu.obroria.schoolguard.idle
import hu.obroria.schoolguard.mainController
import hu.obroria.schoolguard.resetApp
import hu.obroria.schoolguard.startMain
import hu.obroria.schoolguard.ui.main.MainActivity
import hu.obroria.schoolguard.waitFor
import java.net.InetAddress
import java.net.URLDecoder
import java.util.Base64
import java.util.concurrent.ConcurrentLinkedQueue
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.HttpsURLConnection
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationServiceConfiguration
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import okhttp3.tls.HandshakeCertificates
import okhttp3.tls.HeldCertificate
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import retrofit2.Call
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.GET
import toothpick.ktp.KTP
import toothpick.ktp.binding.bind

/**
 * Claims for a test user; the role defaults to IskolaOr, the role LoginTest accepts, and the sub
 * also serves as the user name.
 */
fun user(sub: String, name: String, institute: String = "INST1", role: String = "IskolaOr"): Map<String, Any> = mapOf(
    "sub" to sub, "name" to name, "role" to role, "kreta:institute_code" to institute,
    "kreta:user_name" to sub, "kreta:user_type" to "Alkalmazott"
)

/** An unsigned-looking HS256 JWT of [claims] (the app only decodes it). */
fun jwt(claims: Map<String, Any?>): String {
    // Base64url without padding, as JWT segments are encoded.
    fun enc(s: String) = Base64.getUrlEncoder().withoutPadding().encodeToString(s.toByteArray())
    // The signature segment is a fixed value and is not computed over the header and payload.
    return enc("""{"alg":"HS256","typ":"JWT"}""") + "." + enc(JSONObject(claims).toString()) + ".c2ln"
}

/** An API the app would mark with @Authentication. */
interface AuthenticatedApi {
    /**
     * Calls made through the api client carry the stored bearer token, as TokenRefreshTest checks
     * in the Authorization header.
     */
    @Authentication
    @GET("api/alerts")
    fun alerts(): Call<String>
}

/**
 * The IdP (and an API) over HTTPS on 127.0.0.1: connect/token answers each grant with a fresh JWT of
 * [user]'s claims, a new refresh token and an ID token; other paths answer from [apiResponses] or "ok".
 */
class Idp : Dispatcher() {
    private val cert = HeldCertificate.Builder().addSubjectAlternativeName("127.0.0.1").build()
    /**
     * Trusts only that certificate; both the default HttpsURLConnection factory and the api client
     * use it.
     */
    private val trust = HandshakeCertificates.Builder().addTrustedCertificate(cert.certificate).build()
    private val server = MockWebServer()
    /**
     * Kept so that close can restore the JVM-wide default.
     */
    private val defaultSocketFactory = HttpsURLConnection.getDefaultSSLSocketFactory()
    val base: String
    /**
     * Claims used for the next tokens, set by redirect; volatile because dispatch reads it on
     * server threads.
     */
    @Volatile var user = user("guard1", "Gabor Guard")
    /** Refresh grants are answered with the access token alone (OAuth lets a server leave the rest out). */
    @Volatile var refreshGivesAccessTokenOnly = false
    /**
     * Captured by awaitBrowser; its nonce goes into the ID token, and redirect builds its response
     * from it.
     */
    @Volatile private var request: AuthorizationRequest? = null
    /**
     * Token forms in arrival order, and its size numbers the tokens: request n gets jti n and
     * refresh-n, and the next redirect sends code-(size+1).
     */
    val tokenRequests = CopyOnWriteArrayList<Map<String, String>>()
    val accessTokens = CopyOnWriteArrayList<String>()
    val apiRequests = CopyOnWriteArrayList<RecordedRequest>()
    /**
     * Responses for API paths, each used once; when the queue is empty the API answers ok.
     */
    val apiResponses = ConcurrentLinkedQueue<MockResponse>()

    init {
        // false means the server speaks TLS directly, not behind a CONNECT tunnel.
        server.useHttps(HandshakeCertificates.Builder().heldCertificate(cert).build().sslSocketFactory(), false)
        server.dispatcher = this
        server.start(InetAddress.getByName("127.0.0.1"), 0)
        // Paths are appended after the trailing slash, and the ID token's issuer drops that slash
        // again.
        base = "https://127.0.0.1:${server.port}/"
        // AppAuth opens plain HttpsURLConnections
        HttpsURLConnection.setDefaultSSLSocketFactory(trust.sslSocketFactory())
    }

    /**
     * Restores the socket factory before shutting down, so later tests get the default again.
     */
    fun close() {
        HttpsURLConnection.setDefaultSSLSocketFactory(defaultSocketFactory)
        server.shutdown()
    }

    /** Points the app's IdP configuration here (for startMain). */
    val bindings: toothpick.config.Module.() -> Unit = {
        bind<AuthorizationServiceConfiguration>().toInstance(
            AuthorizationServiceConfiguration(
                Uri.parse(base + "connect/authorize"), Uri.parse(base + "connect/token"), null,
                Uri.parse(base + "connect/endsession")
            )
        )
        bind<String>().withName(AuthenticationModule.Keys.idpApiBaseUrl).toInstance(base)
    }

    /**
     * Runs on MockWebServer's threads, which is why the recorded data sits in concurrent
     * collections.
     */
    override fun dispatch(request: RecordedRequest): MockResponse {
        if (request.path != "/connect/token") {
            apiRequests += request
            return apiResponses.poll() ?: MockResponse().setBody("ok")
        }
        // Decodes the form body; a pair without = maps the whole text to itself, because
        // substringBefore and substringAfter both return it unchanged.
        val form = request.body.readUtf8().split("&").associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }
        tokenRequests += form
        // For example, the code exchange gets n = 1, so its tokens are jti 1 and refresh-1; the
        // first refresh after it gets n = 2.
        val n = tokenRequests.size
        val now = System.currentTimeMillis() / 1000
        // user is added last, so its claims override iat, exp or jti; LoginTest passes its own exp
        // this way.
        val access = jwt(mapOf("iat" to now, "exp" to now + 3600, "jti" to "$n") + user).also { accessTokens += it }
        // Claims whose value is null, such as a missing client_id or no captured request, are
        // dropped rather than written.
        val id = jwt(
            mapOf(
                "iss" to base.dropLast(1), "aud" to form["client_id"], "sub" to user["sub"], "iat" to now,
                "exp" to now + 3600, "nonce" to this.request?.nonce
            ).filterValues { it != null }
        )
        // Only refresh grants lose the refresh and ID tokens, and only while
        // refreshGivesAccessTokenOnly is set.
        val omitted = if (refreshGivesAccessTokenOnly && form["grant_type"] == "refresh_token") setOf("refresh_token", "id_token") else setOf()
        return MockResponse().setBody(
            JSONObject(
                mapOf(
                    "access_token" to access, "token_type" to "Bearer", "expires_in" to 3600,
                    "refresh_token" to "refresh-$n", "id_token" to id
                ).filterKeys { it !in omitted }
            ).toString()
        )
    }

    /** Waits for what the app sent to the browser through AppAuth; returns the URI the browser opens. */
    fun awaitBrowser(): Uri {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        waitFor { app.peekNextStartedActivity() != null }
        val started = app.nextStartedActivity
        assertEquals(AuthorizationManagementActivity::class.java.name, started.component?.className)
        // Only an extra that has responseType replaces request; any other request kind leaves the
        // earlier one in place for redirect.
        started.getStringExtra("authRequest")?.takeIf { it.contains("\"responseType\"") }
            ?.let { request = AuthorizationRequest.jsonDeserialize(it) }
        // For example, base + connect/authorize with its query string.
        return started.getParcelableExtra<Intent>("authIntent")!!.data!!
    }

    /** Login as [user]: the browser gets the authorization request, then redirects back (see [redirect]). */
    fun login(user: Map<String, Any>): Uri = awaitBrowser().also { redirect(user) }

    /**
     * The browser, on top of the main screen, redirects back with a code for [user]:
     * CompleteResponseHandlerActivity takes it, then the main screen comes back.
     */
    fun redirect(user: Map<String, Any>) {
        // Set before the code exchange, so the tokens it triggers carry these claims.
        this.user = user
        // The main screen goes to the background as if the browser covered it, and comes back once
        // the handler has finished.
        mainController.pause().stop()
        // Fails if awaitBrowser has not yet captured an authorization request.
        val request = request!!
        // The code number matches the token request it leads to; the first login sends code-1.
        val response = AuthorizationResponse.Builder(request).setAuthorizationCode("code-${tokenRequests.size + 1}")
            .setState(request.state).build()
        // Delivers the response as AppAuth's redirect would; the handler finishes once it has
        // taken it.
        val handler = Robolectric.buildActivity(CompleteResponseHandlerActivity::class.java, response.toIntent()).setup()
        waitFor { handler.get().isFinishing }
        mainController.restart().resume()
        idle()
    }

    /**
     * Built on first use from the app's own scope, so the app's authentication is added and only
     * the TLS trust is swapped for this server's.
     */
    private val api by lazy {
        val scope = KTP.appScope
        val client = scope.getInstance(OkHttpClientConfigurator::class.java).addAuthentication(
            scope.getInstance(OkHttpClient.Builder::class.java).sslSocketFactory(trust.sslSocketFactory(), trust.trustManager)
        ).build()
        scope.getInstance(Retrofit.Builder::class.java).baseUrl(base).client(client).build().create(AuthenticatedApi::class.java)
    }

    /** Calls the @Authentication API off the main thread (a refresh waits for the main looper). */
    fun call(): Response<String> {
        // Blocking on get() here would stall the looper a refresh needs, so waitFor keeps idling
        // it until the call is done.
        val result = Executors.newSingleThreadExecutor().submit<Response<String>> { api.alerts().execute() }
        waitFor { result.isDone }
        return result.get()
    }
}

/** Starts the app against an [Idp] and records the authentication states. */
abstract class AuthTest {
    companion object {
        @JvmStatic @BeforeClass fun keyStore() = SoftwareAndroidKeyStore.install()
    }

    /**
     * A new Idp per test; its constructor already swaps the default SSL socket factory.
     */
    val idp = Idp()
    /**
     * States in the order received; tests read last() for the current one.
     */
    val states = mutableListOf<AuthenticationState>()
    val scope get() = KTP.appScope
    /**
     * Reads the store on every access and is null when no token is stored.
     */
    val token get() = scope.getInstance(AuthenticationTokenDao::class.java).get().blockingGet()
    val profile get() = scope.getInstance(SchoolGuardProfileService::class.java).getProfile().blockingGet()

    fun start(): MainActivity = startMain(bindings = idp.bindings).also {
        scope.getInstance(AuthenticationService::class.java).state.subscribe { states += it }
    }

    /**
     * resetApp runs before close, so the app's scope is gone before the server and the socket
     * factory are torn down.
     */
    @After fun tearDown() {
        resetApp()
        idp.close()
    }
}
