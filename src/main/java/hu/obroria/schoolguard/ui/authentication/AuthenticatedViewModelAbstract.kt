/*
 * Base view model that turns authentication state changes into UI commands and profile
 * bookkeeping. Each state delivered to onAuthenticationStateChanged is tested against the
 * when-branches in order. That order is why the LoggedOut case with a token and the specific
 * failure reasons sit above the broader LoggedOut and AuthenticationFailed cases. Several branches
 * look up the stored profile through the injected profile service. A missing profile is built from
 * the access token payload and saved, while an existing one leads to Login or to reporting the
 * failure. Errors end either in genericErrorHandler or in an alert whose OK button logs out,
 * closes the app and disposes the view model.
 */
package hu.obroria.schoolguard.ui.authentication

import androidx.annotation.StringRes

import hu.obroria.framework.authentication.AuthenticationException
import hu.obroria.framework.authentication.AuthenticationFailed
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.LoggedOut
import hu.obroria.framework.authentication.TokenExpired
import hu.obroria.framework.authentication.data.model.TokenPayload
import hu.obroria.framework.authentication.isFailedWith
import hu.obroria.framework.authentication.ui.databinding.AuthenticationDependedViewModelAbstract
import hu.obroria.framework.authentication.ui.event.Login
import hu.obroria.framework.authentication.ui.event.Logout
import hu.obroria.framework.core.ui.PropertyObservable
import hu.obroria.framework.core.ui.event.Alert
import hu.obroria.framework.core.ui.event.CloseApp
import hu.obroria.framework.core.ui.event.DialogButton
import hu.obroria.framework.core.util.asMaybe
import hu.obroria.framework.firestore.data.service.FirebaseAuthenticationService
import hu.obroria.schoolguard.R
import hu.obroria.schoolguard.data.service.SchoolGuardProfileService

import io.reactivex.Maybe

import javax.inject.Inject

abstract class AuthenticatedViewModelAbstract(observable: PropertyObservable) :
    AuthenticationDependedViewModelAbstract(observable), AuthenticatedViewModel {

    @Inject
    lateinit var firebaseAuthenticationService: FirebaseAuthenticationService

    @Inject
    lateinit var profileService: SchoolGuardProfileService

    private var authInProgress: Boolean = false


    override fun onAuthenticationStateChanged(state: AuthenticationState) {


        when {

            // An expired token asks the UI to start a fresh login.
            state is TokenExpired -> {
                sendCommands(Login)
            }

            // getProfile completing empty means nothing is stored, while a stored profile goes
            // straight to Login. This branch must stay above the plain LoggedOut branch, which
            // would otherwise sign out of Firebase even though a token exists.
            state is LoggedOut && accessToken != null -> {

                // No stored profile yet: create it from the current token
                profileService.getProfile().silentSubscribe(

                    onError = { genericErrorHandler(it) },
                    onComplete = { updateProfile(TokenPayload.from(accessToken!!)) },
                    onSuccess = { sendCommands(Login) }

                )

            }

            // showAuthenticationError gives this alert an OK button that logs out and closes the
            // app.
            state.isFailedWith(AuthenticationException.Reason.USER_CANCELED) -> {
                authInProgress = false
                showAuthenticationError(R.string.hint_user_canceled_authentication)
            }

            // Logout is sent only when the user confirms the alert, not when it appears.
            state.isFailedWith(AuthenticationException.Reason.NOT_SUPPORTED_PROFILE) -> {

                sendCommands(
                    Alert(
                        R.string.unsupported_profile,
                        R.string.unsupported_profile_message,
                        positiveButton = DialogButton(
                            R.string.button_ok,
                            { sendCommands(Logout) }
                        )
                    )
                )
            }

            // With a token, the chain looks up the stored profile. An empty result creates and
            // saves a profile from the token, and a stored profile means the login failure itself
            // is reported. Any error in the chain, including the original cause, goes to
            // genericErrorHandler.
            state is AuthenticationFailed -> {

                // Without an access token the original failure cause is reported
                accessToken.asMaybe()
                    .switchIfEmpty(Maybe.error(state.loginFailCause))
                    .flatMap { profileService.getProfile() }
                    .silentSubscribe(
                        onError = { genericErrorHandler(it) },
                        onComplete = { updateProfile(TokenPayload.from(accessToken!!)) },
                        onSuccess = { genericErrorHandler(state.loginFailCause) }
                    )

            }

            state is LoggedOut -> {
                // Only reached without an access token, because the earlier LoggedOut branch
                // handles the token case.
                firebaseAuthenticationService.signOut()
            }
        }
    }

    /**
     * Creation and saving run as one chain, so a failure in either step shows the profile-creation
     * alert; success sends no command.
     */
    private fun updateProfile(payload: TokenPayload) {
        profileService.createProfile(payload)
            .flatMapCompletable { profile -> profileService.saveProfile(profile) }
            .silentSubscribe(
                onError = { showAuthenticationError(R.string.hint_profilecreation_error) }
            )
    }

    /**
     * Pressing OK sends Logout and CloseApp together, then disposes this view model.
     */
    fun showAuthenticationError(@StringRes messageRes: Int) {
        sendCommands(
            Alert(
                R.string.hint_authentication_error,
                messageRes,
                positiveButton = DialogButton(
                    R.string.button_ok,
                    onClick = {
                        sendCommands(Logout, CloseApp)
                        dispose()
                    }
                )
            )
        )
    }
}
