/*
 * Receives the completion PendingIntent after the browser returns and passes its intent to
 * CodeFlowAuthenticationService.finishOAuthCodeFlow. It closes itself once the service state
 * becomes LoggedIn or AuthenticationFailed.
 */
package hu.obroria.framework.authentication.data.service

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import hu.obroria.framework.authentication.AuthenticationFailed
import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.authentication.LoggedIn
import hu.obroria.framework.authentication.R
import hu.obroria.framework.core.util.openAppScope

import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import toothpick.ktp.KTP

class CompleteResponseHandlerActivity : AppCompatActivity() {

    private companion object {
        fun isLoggedInOrFailed(state: AuthenticationState): Boolean {
            return state is LoggedIn || state is AuthenticationFailed
        }
    }

    private var stateSubscription: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_back_from_idp)

        // The cast works only while the app scope binds AuthenticationService to
        // CodeFlowAuthenticationService; any other binding throws ClassCastException.
        val service =
            KTP.openAppScope().getInstance(AuthenticationService::class.java) as CodeFlowAuthenticationService

        // Subscribes before starting the flow so the state change that the flow produces can be
        // seen. Success and error both close the activity.
        stateSubscription = service.state.filter { isLoggedInOrFailed(it) }.firstOrError().subscribeBy(
            onError = {
                finish()
            },
            onSuccess = {
                finish()
            }
        )

        // handles auth code response and auth errors
        service.finishOAuthCodeFlow(this, intent)
    }

    override fun onDestroy() {
        // Disposing stops a late state emission from calling finish on a destroyed activity.
        stateSubscription?.dispose()
        super.onDestroy()
    }

}
