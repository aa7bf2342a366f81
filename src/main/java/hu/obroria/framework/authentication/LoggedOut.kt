package hu.obroria.framework.authentication

/**
 * No profile is logged in.
 */
object LoggedOut : AuthenticationState(false)
