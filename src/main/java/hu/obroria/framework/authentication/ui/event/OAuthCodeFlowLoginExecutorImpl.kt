/*
 * Handles the Login command by handing the given context to the injected authentication service's
 * login, so the command argument itself is never read.
 */
package hu.obroria.framework.authentication.ui.event

import android.content.Context
import hu.obroria.framework.authentication.data.service.AuthenticationService
import toothpick.InjectConstructor

@InjectConstructor
class OAuthCodeFlowLoginExecutorImpl(
        private val authenticationService: AuthenticationService
) : Login.Executor {
    override fun execute(context: Context, command: Login) {
        authenticationService.login(context)
    }
}
