/*
 * Attaches bearer tokens to HTTP requests whose Retrofit service method carries the Authentication
 * annotation, and renews the token when it is near expiry or the server asks for it. As an
 * interceptor it reads the stored token, blocking until it arrives, and adds the Authorization
 * header, or renews the token first when it expires within three minutes. As an authenticator it
 * answers an authentication challenge by renewing the token and retrying, unless the server
 * reported the token as invalid. A 409 response with SchoolYearChangeError triggers a single
 * renewal that also refreshes user data, followed by one retry. All token work blocks the OkHttp
 * calling thread.
 */
package hu.obroria.framework.authentication.data.remote

import com.google.gson.JsonObject
import com.google.gson.JsonParser
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.service.AuthenticationService
import hu.obroria.framework.core.util.logDebug
import hu.obroria.framework.core.util.datetime.DateTimeFactory
import hu.obroria.framework.core.util.exception.ServerException
import hu.obroria.framework.core.util.exception.ServerExceptionType
import io.reactivex.internal.observers.BlockingMultiObserver
import javax.inject.Inject
import javax.inject.Provider
import okhttp3.Authenticator
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import retrofit2.Invocation

/**
 * Implementation of a service that provides methods for configuring [OkHttpClient.Builder]s
 */
internal class OkHttpClientConfiguratorImpl @Inject constructor(
    private val authenticationServiceProvider: Provider<AuthenticationService>,
    private val authenticationTokenDaoProvider: Provider<AuthenticationTokenDao>,
    private val dateTimeFactory: DateTimeFactory,
) : OkHttpClientConfigurator, Authenticator, Interceptor {

    /**
     * Registers this one instance in both roles: the interceptor adds the token before sending,
     * and the authenticator reacts to a challenge response.
     */
    override fun addAuthentication(
        builder: OkHttpClient.Builder,
    ) = builder.apply {
        authenticator(this@OkHttpClientConfiguratorImpl)
        addInterceptor(this@OkHttpClientConfiguratorImpl)
    }

    /**
     * Looks for service method annotated with [Authentication] and, unless the
     * server reported an invalid token, extends the access token.
     *
     * @param response from the API
     * @return request to retry based on the refreshed access token
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        // A refresh cannot repair an invalid_token error, so returning null makes OkHttp give up
        // and hand the response back unchanged.
        if (isInvalidTokenResponse(response)) return null

        // Retrofit tags each request it builds with an Invocation; a request without that tag is
        // never re-authenticated.
        val requiresAuthentication =
            response.request.tag(Invocation::class.java)?.method()?.getAnnotation(Authentication::class.java) != null
        if (!requiresAuthentication) return null

        // if there is a token, add it as the Authorization header
        return extendTokenForRequest(response.request)
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val method = chain.request().tag(Invocation::class.java)?.method()
        val requiresAuthentication =
            method?.getAnnotation(Authentication::class.java) != null

        val preAuthenticatedRequest = if (!requiresAuthentication) {
            chain.request()
        } else {
            // Blocks until the stored-token Maybe emits or completes; an empty Maybe gives null,
            // and the request is then sent unchanged.
            val authenticationTokenAsMaybe = getAuthenticationTokenDao().get()
            val observer = BlockingMultiObserver<AuthenticationToken>()
            authenticationTokenAsMaybe.subscribe(observer)
            val authenticationToken = observer.blockingGet()
            if (authenticationToken != null) {
                val tokenExpiration = authenticationToken.accessToken.expiresAt
                val now = dateTimeFactory.now()
                val leeway = Duration.ofMinutes(3L)
                require(!leeway.isNegative) { "The leeway must be a positive value." }
                // With expiresAt at 10:02 and now at 10:00, 10:03 is later than 10:02, so the
                // token counts as expired and is renewed; a null expiresAt becomes EPOCH and
                // always counts as expired.
                val isTokenExpired = (leeway.addTo(now) as Instant) > (tokenExpiration ?: Instant.EPOCH)
                if (isTokenExpired) {
                    chain.logDebug("Intercept: call extendTokenAndRetry()", null)
                    // If renewal fails this is null, and the outer elvis then sends the original
                    // request without an Authorization header.
                    extendTokenForRequest(chain.request())
                } else {
                    chain.request().newBuilder()
                        .header("Authorization", authenticationToken.bearerToken)
                        .build()
                }
            } else {
                chain.request()
            }
        } ?: chain.request()

        val response = chain.proceed(preAuthenticatedRequest)
        // The error body is read through peekBody, so the caller can still consume it; the retry
        // happens at most once, and the original response is returned if renewal fails.
        return if (
            response.code == 409 &&
            resolveServerExceptionType(response) == ServerExceptionType.SchoolYearChangeError
        ) {
            // after a school year change the user data is refreshed together with the token
            extendTokenForRequest(response.request, refreshUserData = true)
                ?.let(chain::proceed)
                ?: response
        } else {
            response
        }
    }

    /**
     * onErrorComplete turns a failed renewal into an empty result, so blockingGet returns null
     * instead of throwing; header() replaces any existing Authorization value.
     */
    private fun extendTokenForRequest(request: Request, refreshUserData: Boolean = false) =
        getAuthenticationService()
            .extendTokenForActiveProfile(refreshUserData)
            .onErrorComplete()
            .blockingGet()
            ?.let { refreshedToken ->
                request.newBuilder()
                    .header("Authorization", refreshedToken.bearerToken)
                    .build()
            }

    private fun getAuthenticationService(): AuthenticationService = authenticationServiceProvider.get()
    private fun getAuthenticationTokenDao() = authenticationTokenDaoProvider.get()

    /**
     * Checks only the first WWW-Authenticate header, and the value must match exactly, including
     * case and spacing.
     */
    private fun isInvalidTokenResponse(response: Response) =
        response.headers.find { it.first.equals("WWW-Authenticate", ignoreCase = true) }
            ?.let { it.second == "Bearer error=\"invalid_token\"" }
            ?: false

    /**
     * A body that is not valid JSON or not a JSON object reaches fromJson as null.
     */
    private fun resolveServerExceptionType(response: Response) =
        runCatching { JsonParser.parseString(response.peekBody(Long.MAX_VALUE).string()) }.getOrNull()
            .let { ServerException.fromJson(it as? JsonObject) }
            ?.type
}
