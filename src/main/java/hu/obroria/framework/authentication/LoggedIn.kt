/*
 * An authenticated state with a profile and a school-year-changed flag that defaults to false.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.core.data.model.Profile

data class LoggedIn(
    override val profile: Profile,
    val schoolYearHasChanged: Boolean = false
) : AuthenticationState(authenticated = true), WithProfile
