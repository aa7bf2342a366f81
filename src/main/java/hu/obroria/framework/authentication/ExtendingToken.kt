/*
 * An authenticated state holding a profile, separate from LoggedIn.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.core.data.model.Profile

data class ExtendingToken(override val profile: Profile) : AuthenticationState(true), WithProfile
