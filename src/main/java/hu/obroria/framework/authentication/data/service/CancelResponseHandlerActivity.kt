/*
 * Shows an error layout while it cancels an in-progress login, then closes itself once the
 * authentication service reports a failed state.
 */
package hu.obroria.framework.authentication.data.service

import android.os.Bundle

import androidx.appcompat.app.AppCompatActivity

import hu.obroria.framework.authentication.AuthenticationFailed
import hu.obroria.framework.authentication.R
import hu.obroria.framework.core.util.scopeOf

import io.reactivex.rxkotlin.subscribeBy

class CancelResponseHandlerActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The scoped AuthenticationService is cast to CodeFlowAuthenticationService, so any other
        // implementation throws here.
        setContentView(R.layout.fm_text_error)

        (scopeOf<AuthenticationService>() as CodeFlowAuthenticationService)
            .let { service ->
                // Close this screen once the login has been reported as failed (cancelled)
                service
                    .state
                    .filter { it is AuthenticationFailed }
                    .firstOrError()
                    .subscribeBy(
                        onError = { finish() },
                        onSuccess = { finish() }
                    )

                // Called after subscribing so that a failure emitted by the cancellation reaches
                // the subscription, and an error on the stream also finishes the activity.
                service.cancelLogin()
            }
    }
}
