package hu.obroria.framework.authentication

/**
 * A login has started and its result is not known yet.
 */
object LoggingIn : AuthenticationState(false)
