/*
 * Models login state as a sealed hierarchy with an authenticated flag. isFailedWith returns false
 * for null or for any state that isn't failed.
 */
package hu.obroria.framework.authentication

import hu.obroria.framework.core.util.exception.BaseException
import hu.obroria.framework.core.util.exception.hasReason

sealed class AuthenticationState(val authenticated: Boolean)

fun AuthenticationState?.isFailedWith(reason: BaseException.Reason): Boolean {
    return this is AuthenticationFailed && loginFailCause.hasReason(reason)
}
