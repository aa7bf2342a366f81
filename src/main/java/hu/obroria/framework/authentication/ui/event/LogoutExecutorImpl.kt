/*
 * Handles the Logout command by handing the given context to the injected authentication service's
 * logout; the command object carries nothing and is not read.
 */
package hu.obroria.framework.authentication.ui.event

import android.content.Context
import hu.obroria.framework.authentication.data.service.AuthenticationService
import toothpick.InjectConstructor

@InjectConstructor
class LogoutExecutorImpl(
        private val authenticationService: AuthenticationService
) : Logout.Executor {
    override fun execute(context: Context, command: Logout) {
        authenticationService.logout(context)
    }
}
