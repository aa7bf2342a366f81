/*
 * A failed, unauthenticated state that keeps the user name and the cause of the failure.
 */
package hu.obroria.framework.authentication

data class AuthenticationFailed(
    val userName: String,
    val loginFailCause: Throwable
) : AuthenticationState(false)
