/*
 * Drives an OpenID Connect authorization-code login through AppAuth. login builds a code request
 * and opens it in a custom tab, and the result comes back through the two PendingIntents to
 * CompleteResponseHandlerActivity or CancelResponseHandlerActivity. finishOAuthCodeFlow then
 * decodes the result intent, exchanges the code for tokens, maps the TokenResponse to an
 * AuthenticationDto and hands it to the inherited login. A single AuthState is shared by these
 * paths: it is restored from the stored token's extra on construction, updated after authorization
 * and token responses, serialized into each DTO, and replaced on logout.
 */
package hu.obroria.framework.authentication.data.service

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build

import androidx.core.net.toUri

import hu.obroria.framework.authentication.AuthenticationModule.Keys
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.authentication.data.remote.idp.v1.AuthenticationDto
import hu.obroria.framework.core.data.model.Profile
import hu.obroria.framework.core.util.LegacyHostnameVerifier
import hu.obroria.framework.core.util.TRUSTING_CONTEXT
import hu.obroria.framework.core.util.isLegacyTrustNeeded
import hu.obroria.framework.core.util.datetime.DateTimeFactory

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.schedulers.Schedulers

import javax.inject.Named
import javax.net.ssl.HttpsURLConnection

import net.openid.appauth.AppAuthConfiguration
import net.openid.appauth.AuthState
import net.openid.appauth.AuthorizationException
import net.openid.appauth.AuthorizationRequest
import net.openid.appauth.AuthorizationResponse
import net.openid.appauth.AuthorizationService
import net.openid.appauth.AuthorizationServiceConfiguration
import net.openid.appauth.EndSessionRequest
import net.openid.appauth.Preconditions
import net.openid.appauth.ResponseTypeValues
import net.openid.appauth.TokenResponse
import net.openid.appauth.browser.AnyBrowserMatcher
import net.openid.appauth.connectivity.DefaultConnectionBuilder

import org.json.JSONException
import org.json.JSONObject

import toothpick.InjectConstructor

import java.net.HttpURLConnection

@InjectConstructor
class CodeFlowAuthenticationService(
    private val context: Context,
    authenticationTokenDao: AuthenticationTokenDao,
    profileService: AuthenticationProfileService<Profile, TokenPayload>,
    private val authorizationServiceConfiguration: AuthorizationServiceConfiguration,
    dateTimeFactory: DateTimeFactory,
    @Named(Keys.codeFlowRedirectUrl) idpCodeFlowRedirectUrl: String,
    @Named(Keys.codeFlowClientId) private val idpClientId: String,
    @Named(Keys.codeFlowScope) private val idpScope: String
) : AbstractAuthenticationService(authenticationTokenDao, profileService, dateTimeFactory) {

    /**
     * From Android 12 (S) on, a PendingIntent must state its mutability, and a mutable one lets
     * the sender add the authorization result as extras; below S no flag is passed.
     */
    private val intentFlags = when {
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.S -> PendingIntent.FLAG_MUTABLE
        else -> 0
    }
    /**
     * Both intents use request code 0, but they target different activity classes, so Android
     * keeps them as separate PendingIntents.
     */
    private val completeIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, CompleteResponseHandlerActivity::class.java),
        intentFlags
    )
    private val cancelIntent = PendingIntent.getActivity(
        context,
        0,
        Intent(context, CancelResponseHandlerActivity::class.java),
        intentFlags
    )

    private val redirectUri = idpCodeFlowRedirectUrl.toUri()
    /**
     * Starts unauthorized; init may replace it with the saved state, and logout resets it.
     */
    private var authState = AuthState(authorizationServiceConfiguration)

    init {
        // Restores the AppAuth state from the stored token's extra JSON on a background load. A
        // load error is swallowed, and an empty result or a null extra keeps the fresh state. The
        // subscription is kept in disposeBag.
        authenticationTokenDao.get()
            .onErrorComplete()
            .subscribeBy(
                onSuccess = {
                    it.extra?.let { extra ->
                        authState = AuthState.jsonDeserialize(extra)
                    }
                }
            )
            .addTo(disposeBag)
    }

    override fun extendToken(
        refreshToken: String,
        refreshUserData: Boolean
    ): Observable<AuthenticationDto> {
        // Forces performActionWithFreshTokens to hit the token endpoint even when the current
        // access token has not expired yet.
        authState.needsTokenRefresh = true
        // Each subscription starts its own refresh. The callback emits the latest token response,
        // and map turns it into a DTO that carries the updated serialized state.
        return Observable.create<TokenResponse> { refreshAccessToken(it, refreshUserData) }
            .map(::responseToDto)
    }

    override fun login(context: Context) {
        val authorizationService = createAuthorizationService(context)
        // Asks for a code response with prompt=login, so the identity provider shows its login
        // page even if a session already exists there.
        val authRequest = AuthorizationRequest.Builder(
            authorizationServiceConfiguration,
            idpClientId,
            ResponseTypeValues.CODE,
            redirectUri
        ).setScope(idpScope).setPrompt(AuthorizationRequest.Prompt.LOGIN).build()

        // The launch runs on the io scheduler, and doFinally disposes the AuthorizationService
        // once it returns or throws. A failure is passed to the inherited login as an error
        // observable.
        Completable
            .fromAction { performAuthorizationRequest(authorizationService, authRequest) }
            .doFinally(authorizationService::dispose)
            .subscribeOn(Schedulers.io())
            .subscribeBy(onError = { login("", Observable.error(it)) })
    }

    override fun logout(context: Context) {
        super.logout(context)

        // Only an authorized state has an ID token to send as a hint; otherwise only the local
        // logout done by super runs.
        if (authState.isAuthorized) {
            val authorizationService = createAuthorizationService(context)
            val request = EndSessionRequest.Builder(authorizationServiceConfiguration)
                .setIdTokenHint(authState.idToken)
                .setPostLogoutRedirectUri(redirectUri)
                .build()
            // Opens the end-session page in a custom tab, with no cancel intent given.
            authorizationService.performEndSessionRequest(
                request,
                PendingIntent.getActivity(context, 200, Intent(), intentFlags),
                null,
                authorizationService.createCustomTabsIntentBuilder().build()
            )
            authorizationService.dispose()
            // A new unauthorized state keeps later refreshes and the next login from reusing the
            // signed-out tokens.
            authState = AuthState(authorizationServiceConfiguration)
        }
    }

    /**
     * Builds a new AuthorizationService on each call and lets it use any browser. The caller must
     * dispose it once its request has finished.
     */
    private fun createAuthorizationService(context: Context): AuthorizationService {
        val appAuthConfig = AppAuthConfiguration.Builder()
            .setBrowserMatcher(AnyBrowserMatcher.INSTANCE)
            .setConnectionBuilder { uri -> openTrustedConnection(uri) }
            .build()
        return AuthorizationService(context, appAuthConfig)
    }

    /**
     * Handles the authorization result carried by [intent] and exchanges its code for tokens.
     */
    private fun handleAuthorizationResult(
        context: Context,
        intent: Intent
    ): Observable<TokenResponse> =
        Observable.create<TokenResponse> { emitter ->
            processAuthorizationIntent(
                intent = intent,
                service = this,
                context = context,
                emitter = emitter
            )
        }

    /**
     * The !! on tokenType and accessToken throws inside map when either is missing, so the
     * subscriber gets an error. extra is a snapshot of authState, so the state must already be
     * updated with this response when this runs.
     */
    private fun responseToDto(response: TokenResponse) = AuthenticationDto(
        tokenType = response.tokenType!!,
        accessToken = response.accessToken!!,
        // A refresh response may leave out both; AppAuth's state keeps the refresh token it had.
        refreshToken = response.refreshToken ?: authState.refreshToken!!,
        idToken = response.idToken,
        extra = authState.jsonSerializeString()
    )

    /**
     * Called with the intent that the browser sent back to CompleteResponseHandlerActivity; the
     * resulting DTO stream goes to the inherited login.
     */
    fun finishOAuthCodeFlow(context: Context, intent: Intent) {
        val idpResponse = handleAuthorizationResult(context, intent)
            .map(::responseToDto)
        login("", idpResponse.processIdpResponse())
    }

    private fun performAuthorizationRequest(
        authorizationService: AuthorizationService,
        authRequest: AuthorizationRequest,
    ) {
        // Success is delivered to completeIntent and user cancellation to cancelIntent.
        authorizationService.performAuthorizationRequest(
            authRequest,
            completeIntent,
            cancelIntent,
            authorizationService.createCustomTabsIntentBuilder().build()
        )
    }

    /**
     * Sends refresh_user_data as text with the token request, e.g. refreshUserData = false sends
     * "false". The callback disposes tokenService.
     */
    private fun refreshAccessToken(emitter: ObservableEmitter<in TokenResponse>, refreshUserData: Boolean) {
        val tokenService = createAuthorizationService(context)
        authState.performActionWithFreshTokens(
            tokenService, mapOf("refresh_user_data" to "$refreshUserData"), FreshTokenCallback(emitter, this, tokenService)
        )
    }

    private class FreshTokenCallback(
        private val emitter: ObservableEmitter<in TokenResponse>,
        private val service: CodeFlowAuthenticationService,
        private val tokenService: AuthorizationService
    ) : AuthState.AuthStateAction {

        override fun execute(
            accessToken: String?,
            idToken: String?,
            ex: AuthorizationException?
        ) {
            // This callback is the last use of the service created for the refresh, so it is
            // released first.
            tokenService.dispose()
            deliverAuthorizationResult(
                emitter = emitter,
                service = service,
                accessToken = accessToken,
                idToken = idToken,
                exception = ex
            )
        }
    }

    private companion object {
        fun deliverAuthorizationResult(
            emitter: ObservableEmitter<in TokenResponse>,
            service: CodeFlowAuthenticationService,
            accessToken: String?,
            idToken: String?,
            exception: AuthorizationException?
        ) {
            // The tokens are read from authState.lastTokenResponse, not from the parameters. The
            // !! relies on the finished refresh having left a token response in the state.
            if (exception != null) {
                emitter.onError(exception)
            } else {
                emitter.onNext(service.authState.lastTokenResponse!!)
            }
        }

        /**
         * Opens [uri] and, when [isLegacyTrustNeeded] holds, makes an HTTPS connection use
         * [TRUSTING_CONTEXT] and [LegacyHostnameVerifier].
         */
        fun openTrustedConnection(uri: Uri): HttpURLConnection {
            val connection = DefaultConnectionBuilder.INSTANCE.openConnection(uri)
            if (isLegacyTrustNeeded() && connection is HttpsURLConnection) {
                connection.hostnameVerifier = LegacyHostnameVerifier
                connection.sslSocketFactory = TRUSTING_CONTEXT.socketFactory
            }
            return connection
        }

        fun processAuthorizationIntent(
            intent: Intent,
            service: CodeFlowAuthenticationService,
            context: Context,
            emitter: ObservableEmitter<TokenResponse>
        ) {
            // Decodes the error extra. An empty string fails checkNotEmpty, and malformed JSON
            // becomes an IllegalArgumentException, which Observable.create turns into an error for
            // the subscriber.
            val ex = if (!intent.hasExtra(AuthorizationException.EXTRA_EXCEPTION)) {
                null
            } else {
                try {
                    AuthorizationException.fromJson(
                        JSONObject(
                            Preconditions.checkNotEmpty(
                                intent.getStringExtra(
                                    AuthorizationException.EXTRA_EXCEPTION
                                ),
                                "jsonStr cannot be null or empty"
                            )
                        )
                    )
                } catch (jsonEx: JSONException) {
                    throw IllegalArgumentException(
                        "Intent contains malformed exception data",
                        jsonEx
                    )
                }
            }
            // Decodes the response extra the same way, but without the empty check.
            val response = if (!intent.hasExtra(AuthorizationResponse.EXTRA_RESPONSE)) {
                null
            } else {
                try {
                    AuthorizationResponse.jsonDeserialize(
                        JSONObject(
                            intent.getStringExtra(
                                AuthorizationResponse.EXTRA_RESPONSE
                            )
                        )
                    )
                } catch (jsonEx: JSONException) {
                    throw IllegalArgumentException(
                        "Intent contains malformed auth response",
                        jsonEx
                    )
                }
            }
            // An error is emitted before the state is updated. When both extras are present, the
            // error wins and the response is not recorded in the state.
            ex?.let { emitter.onError(it) }

            val authState = service.authState
            authState.update(if (ex == null) response else null, ex)
            // The code exchange runs only when a response was decoded, and it uses the client
            // authentication held by the shared state.
            response?.let {
                val authService = service.createAuthorizationService(context)
                authService.performTokenRequest(
                    it.createTokenExchangeRequest(),
                    authState.clientAuthentication
                ) { tokenResponse, exception ->
                    authService.dispose()
                    onTokenResponse(service, emitter, tokenResponse, exception)
                }
            }
        }

        /**
         * Updates the shared state before emitting, so responseToDto serializes the new tokens.
         * Nothing is emitted once the subscriber has disposed.
         */
        fun onTokenResponse(
            service: CodeFlowAuthenticationService,
            emitter: ObservableEmitter<TokenResponse>,
            tokenResponse: TokenResponse?,
            exception: AuthorizationException?
        ) {
            service.authState.update(if (exception == null) tokenResponse else null, exception)
            if (!emitter.isDisposed) {
                exception?.let { emitter.onError(exception) }
                tokenResponse?.let { emitter.onNext(tokenResponse) }
            }
        }
    }
}
