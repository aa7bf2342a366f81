/*
 * Lets a view model receive each authentication state change through one callback.
 */
package hu.obroria.framework.authentication.ui.compose

import hu.obroria.framework.authentication.AuthenticationState
import hu.obroria.framework.core.ui.compose.BaseViewModel

interface AuthenticationDependedViewModel: BaseViewModel {
	fun onAuthenticationStateChanged(state: AuthenticationState)
}
