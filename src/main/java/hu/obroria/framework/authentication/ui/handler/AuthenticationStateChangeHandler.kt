package hu.obroria.framework.authentication.ui.handler

import hu.obroria.framework.authentication.AuthenticationState

/**
 * Hands the authentication state changes to the registered listeners.
 */
interface AuthenticationStateChangeHandler {
    fun addListener(handler: (AuthenticationState) -> Unit)

    fun removeListener(handler: (AuthenticationState) -> Unit)

    /**
     * Only the oldest listener still registered receives the changes.
     */
    interface ReferenceCounting : AuthenticationStateChangeHandler
}
