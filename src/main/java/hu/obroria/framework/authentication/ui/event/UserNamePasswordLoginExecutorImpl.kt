/*
 * Handles the Login command by passing a default NavigateTo command, with the same context, to the
 * injected navigation executor.
 */
package hu.obroria.framework.authentication.ui.event

import android.content.Context
import hu.obroria.framework.authentication.AuthenticationFlow
import hu.obroria.framework.core.ui.event.NavigateTo
import toothpick.InjectConstructor

@InjectConstructor
class UserNamePasswordLoginExecutorImpl(
        authenticationFlow: AuthenticationFlow,
        private val delegate: NavigateTo.Executor
) : Login.Executor {

    init {
        // This executor only works with the user name and password flow.
        requireNotNull(authenticationFlow as AuthenticationFlow.UserNamePassword)
    }

    override fun execute(context: Context, command: Login) {
        delegate.execute(context, NavigateTo())
    }
}
