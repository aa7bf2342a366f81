package hu.obroria.framework.authentication.data.service

import android.content.Context
import hu.obroria.framework.authentication.AuthenticationException
import hu.obroria.framework.authentication.AuthenticationFailed
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.ExtendingToken
import hu.obroria.framework.authentication.LoggedIn
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.framework.authentication.LoggingIn
import hu.obroria.framework.authentication.TokenExpired
import hu.obroria.framework.authentication.WithProfile
import hu.obroria.framework.authentication.data.local.AuthenticationTokenDao
import hu.obroria.framework.authentication.data.model.AuthenticationToken
import hu.obroria.framework.authentication.data.model.Credential
import hu.obroria.framework.authentication.data.model.JWToken
import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.authentication.data.remote.idp.v1.AuthenticationDto
import hu.obroria.framework.core.data.model.Profile
import hu.obroria.framework.core.util.Disposables
import hu.obroria.framework.core.util.DisposeBag
import hu.obroria.framework.core.util.datetime.DateTimeFactory
import hu.obroria.framework.core.util.debugLog
import hu.obroria.framework.core.util.exception.NoStackTraceException
import hu.obroria.framework.core.util.exception.hasHttpStatus
import hu.obroria.framework.core.util.exception.hasReason
import hu.obroria.framework.core.util.exception.isAuthServerError
import hu.obroria.framework.core.util.exception.isBadCredentials
import hu.obroria.framework.core.util.exception.isBusinessError
import hu.obroria.framework.core.util.logEach
import io.reactivex.Maybe
import io.reactivex.MaybeSource
import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.rxkotlin.addTo
import io.reactivex.rxkotlin.cast
import io.reactivex.rxkotlin.subscribeBy
import io.reactivex.subjects.PublishSubject
import io.reactivex.subjects.Subject
import net.openid.appauth.AuthorizationException
import org.slf4j.Logger
import org.slf4j.LoggerFactory
import org.threeten.bp.Duration
import org.threeten.bp.Instant
import retrofit2.HttpException

/**
 * Base class for implementing authentication process handling.
 *
 * > This class can handle fetching and storing the [AuthenticationToken].
 * > Extenders of this class should specify the way of reaching the identity provider
 * > with the implementation of the [extendToken] method.
 *
 */
abstract class AbstractAuthenticationService(
    private val tokenDao: AuthenticationTokenDao,
    private val profileService: AuthenticationProfileService<Profile, TokenPayload>,
    private val dateTimeFactory: DateTimeFactory
) : AuthenticationService, Disposables by DisposeBag() {

    /**
     * Uses the runtime class, so log entries carry the subclass name.
     */
    val logger: Logger by lazy { LoggerFactory.getLogger(this.javaClass) }
    private val pendingAuthentications: Subject<Observable<AuthenticationState>> = PublishSubject.create()
    private val extendTokenRequests: Subject<Boolean> = PublishSubject.create()

    /**
     * Get the current [AuthenticationState].
     */
    final override val state: Observable<AuthenticationState>

    init {
        val instanceName = this::class.simpleName
        extendTokenRequests.switchMapSingle { createExtendRequest(it) }
            .logEach(1005) { "$instanceName::LocalData: ${it.profile.profileId}" }
            .distinctUntilChanged { request -> request.token.refreshToken + request.token.retryCount }
            .logEach(1010) { "$instanceName::ExtendTokenRequest: ${it.profile.profileId}, ${it.refreshUserData}" }
            .switchMap { extendTokenRemote(instanceName, it) }
            .onErrorResumeNext(::handleErrorBeforeExtend)
            // A missing token ends this subscription after its failure; repeat subscribes again, so
            // later extension requests are still handled.
            .repeat()
            .subscribeBy(onNext = { pendingAuthentications.onNext(Observable.just(it)) })
            .addTo(disposeBag)

        // publish() plus connect() makes the stream hot and subscribed right away, so the initial
        // state pushed at the end of init is not lost. switchMap follows only the newest pushed
        // source and cancels the previous one. Subscribers see only states emitted after they
        // subscribe.
        state = pendingAuthentications.switchMap { it }
            .logEach(null) { "$instanceName::CurrentState: " + it::class.simpleName + " " + (it as? WithProfile)?.profile?.profileId.orEmpty() }
            .publish()
            .apply { connect() }
            .hide()
            .observeOn(AndroidSchedulers.mainThread())

        // Runs after state is connected, so this first state reaches subscribers of state.
        profileService.getProfile().map { LoggedIn(it, false) }.cast<AuthenticationState>()
            .switchIfEmpty(Maybe.just(LoggedOut))
            .toObservable()
            .apply(pendingAuthentications::onNext)
    }

    override fun login(context: Context) {
        throw UnsupportedOperationException()
    }

    override fun login(credential: Credential, savePassword: Boolean) {
        throw UnsupportedOperationException()
    }

    override fun cancelLogin() {
        // Pushing this source makes switchMap drop any login still running.
        Observable.just<AuthenticationState>(AuthenticationFailed("webuser", AuthenticationException(AuthenticationException.Reason.USER_CANCELED, null)))
            .apply(pendingAuthentications::onNext)
    }

    override fun logout(context: Context) {
        // The profile is cleared before the token. Errors are swallowed so LoggedOut is always
        // emitted.
        profileService.saveProfile(null)
            .andThen(tokenDao.delete())
            .onErrorComplete()
            .subscribeBy(onComplete = { Observable.just<AuthenticationState>(LoggedOut).apply(pendingAuthentications::onNext) })
            .addTo(disposeBag)
    }

    override fun extendTokenForActiveProfile(refreshUserData: Boolean): Maybe<AuthenticationToken> {
        // The Maybe resolves on the first state after ExtendingToken, however soon after the
        // request that ExtendingToken comes. It listens before the request goes out, so a failure
        // that answers the request at once is not missed.
        val answer = state
            .filter { it !is ExtendingToken }
            .firstOrError()
            .cache()
            .apply { subscribe({}, {}) }
        extendTokenRequests.onNext(refreshUserData)

        return answer.flatMapMaybe(::handleStoredToken)
    }

    override fun getCredentials(): Maybe<Credential> {
        throw UnsupportedOperationException()
    }

    /**
     * Turns the tokens emitted by the external identity provider into [AuthenticationState]s.
     * States are emitted and available via the [state] of the instantiated class.
     *
     * @param tokenSource The emitted tokens from the external idp provider.
     */
    fun login(userName: String, tokenSource: Observable<TokenPayload>) {
        // Errors are turned into AuthenticationFailed so the shared state stream never terminates.
        // Pushing this source replaces any login or extension still in progress.
        tokenSource.assembleProfile()
            .onErrorReturn { mapLoginError(userName, it) }
            .startWith(LoggingIn)
            .apply(pendingAuthentications::onNext)
    }

    /**
     * Map the initial errors during external identity provider login.
     *
     * @param userName The username on which the error is mapped on
     * @param error The [Throwable] error emitted from the tokens or the profile handling.
     *
     * @return The mapped [AuthenticationState] from the [error].
     */
    private fun mapLoginError(userName: String, error: Throwable): AuthenticationState {
        logger.error("LoginError: $error")
        // The order matters when an error matches several cases: role and 403 win over bad
        // credentials.
        val reason = when {
            error is RoleIsNotSupportedException -> AuthenticationException.Reason.NOT_SUPPORTED_PROFILE
            error.hasHttpStatus(403) -> AuthenticationException.Reason.NO_RIGHT_TO_USE_APP
            error.isBadCredentials() -> AuthenticationException.Reason.BAD_CREDENTIALS
            error is ClientTimeIsAheadOfTokenExpirationException -> AuthenticationException.Reason.CLIENT_TIME_IS_OUT_SYNC_ERROR
            else -> null
        }
        // Errors without a known reason are passed through unwrapped.
        return AuthenticationFailed(userName, if (reason != null) AuthenticationException(reason, error) else error)
    }

    /**
     * Create and save a profile from each emitted payload, and emit the resulting state.
     */
    fun Observable<TokenPayload>.assembleProfile(): Observable<AuthenticationState> = flatMap(::createProfileFromPayload)

    /**
     * Map the emitted [AuthenticationDto] to [TokenPayload]
     * or emit an error if the token cannot be used.
     */
    fun Observable<AuthenticationDto>.processIdpResponse(): Observable<TokenPayload> = flatMap(::processTokenResponse)

    /**
     * Request a new access token an refresh token from the idp.
     *
     * @param refreshToken The refresh token used to get the new idp authentication tokens.
     * @param refreshUserData Toggle to also fetch and update user data while extending the token.
     *
     * @return The raw authentication data after a successful request to the idp.
     */
    abstract fun extendToken(refreshToken: String, refreshUserData: Boolean): Observable<AuthenticationDto>

    private fun createExtendRequest(refreshUserData: Boolean) = Single.zip(
        tokenDao.get().switchIfEmpty(Single.error(AuthenticationException(AuthenticationException.Reason.NO_TOKEN, null))),
        profileService.getProfile().switchIfEmpty(Single.just(EmptyProfile)),
        { token, profile -> ExtendTokenRequest(profile, token, refreshUserData) }
    )

    private fun JWToken.isExpired(leeway: Duration = Duration.ZERO): Boolean {
        require(!leeway.isNegative) { "The leeway must be a positive value." }
        val currentDate = dateTimeFactory.now()

        // The casts assume dateTimeFactory.now() yields an Instant. A zero leeway passes the
        // require above. A token issued more than the leeway after now means the clock is behind.
        return (leeway.addTo(currentDate) as Instant) > expiresAt || (leeway.addTo(currentDate) as Instant) < issuedAt
    }

    private fun processTokenResponse(authenticationDto: AuthenticationDto): ObservableSource<TokenPayload> {
        val payload = TokenPayload.from(authenticationDto.accessToken)
        val token = authenticationDto.toModel()

        // The expiry check runs before the role check and before saving, so a rejected token is
        // never stored. For example, expiresAt two minutes from now counts as expired with this
        // three-minute leeway.
        return if (token.accessToken.isExpired(Duration.ofMinutes(3))) {
            Observable.error(ClientTimeIsAheadOfTokenExpirationException())
        } else if (profileService.isSupportedRole(payload.roles)) {
            // The token is stored before the payload is emitted, so profile creation only starts
            // once the token is persisted.
            tokenDao.save(token)
                .andThen(Observable.just(payload))
        } else {
            Observable.error(RoleIsNotSupportedException())
        }
    }

    private fun createProfileFromPayload(payload: TokenPayload): ObservableSource<AuthenticationState> {
        return profileService.createProfile(payload).flatMapObservable(::saveProfileState)
    }

    private fun saveProfileState(profile: Profile): ObservableSource<AuthenticationState> {
        // The profile is saved before LoggedIn is emitted.
        return profileService.saveProfile(profile).andThen(Observable.just<AuthenticationState>(LoggedIn(profile)))
    }

    private fun handleErrorBeforeExtend(error: Throwable): ObservableSource<AuthenticationState> {
        debugLog("ErrorBeforeExtendingToken: $error", 1015)

        // Only a missing token becomes a visible failure. Any other error here emits nothing, so
        // the current state stays as it is.
        return if (error.hasReason(AuthenticationException.Reason.NO_TOKEN)) {
            Observable.just<AuthenticationState>(AuthenticationFailed("No Token", error))
        } else {
            Observable.never()
        }
    }

    private fun handleStoredToken(state: AuthenticationState): MaybeSource<AuthenticationToken> {
        // A LoggedIn state yields the stored token, or empty if none is stored. A failure yields
        // its cause as an error, and any other state yields empty.
        return when (state) {
            is LoggedIn -> tokenDao.get()
            is AuthenticationFailed -> Maybe.error(state.loginFailCause)
            else -> Maybe.empty()
        }
    }

    private fun extendTokenRemote(instanceName: String?, request: ExtendTokenRequest): Observable<AuthenticationState> {
        return extendToken(request.token.refreshToken, request.refreshUserData)
            .logEach(1020) { "$instanceName::TokenExtended" }.processIdpResponse()
            .assembleProfile()
            .onErrorResumeNext { t: Throwable -> retryExtendedToken(request.profile, request.token, t) }
            .startWith(ExtendingToken(request.profile))
    }

    private fun retryExtendedToken(
        profile: Profile,
        token: AuthenticationToken,
        error: Throwable
    ): Observable<AuthenticationState> {
        debugLog("ErrorWhileExtendingToken: $error", 1020)

        return Observable.just(
            when {
                // Checked first, so any HttpException ends as TokenExpired whatever the business
                // or auth-server checks below would say.
                error is HttpException || error is AuthorizationException -> TokenExpired(profile)
                // The incremented retryCount is saved so the distinctUntilChanged key in init
                // changes. Otherwise the next extend request for this same refresh token would be
                // dropped.
                error.isBusinessError() || error.isAuthServerError() -> return tokenDao.save(
                    token.copy(
                        retryCount = token.retryCount + 1
                    )
                ).andThen(Observable.just<AuthenticationState>(AuthenticationFailed(token.refreshToken, error)))
                error is ClientTimeIsAheadOfTokenExpirationException -> AuthenticationFailed(
                    token.refreshToken,
                    AuthenticationException(AuthenticationException.Reason.CLIENT_TIME_IS_OUT_SYNC_ERROR, null)
                )
                else -> LoggedIn(profile)
            }
        )
    }

    /**
     * The roles of the authentication in [TokenPayload.roles] are not supported
     * by the profile service.
     */
    class RoleIsNotSupportedException : NoStackTraceException()

    /**
     * The client time is out of sync, and the token cannot be used.
     */
    class ClientTimeIsAheadOfTokenExpirationException : NoStackTraceException()

    /**
     * Placeholder used when no profile is stored while extending a token.
     */
    object EmptyProfile : Profile {
        override val profileId = "N/A"
    }

    /**
     * Request object to hold details about an external identity provider request.
     *
     * @property profile The current [Profile] for which the information needs to be refreshed.
     * @property token The stored token to extend.
     */
    data class ExtendTokenRequest(val profile: Profile, val token: AuthenticationToken, val refreshUserData: Boolean)
}
