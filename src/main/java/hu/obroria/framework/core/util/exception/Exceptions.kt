package hu.obroria.framework.core.util.exception

import net.openid.appauth.AuthorizationException
import retrofit2.HttpException

/**
 * The tag of the dialog that shows this error: its message's string resource, if it has one.
 */
fun Throwable.dialogTag(): Int? = (this as? BaseException)?.messageResId

/**
 * Whether this is an HTTP error response with status [status].
 */
fun Throwable.hasHttpStatus(status: Int): Boolean = this is HttpException && code() == status

fun Throwable.hasReason(reason: BaseException.Reason): Boolean = (this as? HasReason)?.getReason() == reason

/**
 * The authorization server refused the token request, e.g. an expired refresh token.
 */
fun Throwable.isAuthServerError(): Boolean =
    this is AuthorizationException && type == AuthorizationException.TYPE_OAUTH_TOKEN_ERROR

/**
 * The user name or password was refused: the identity provider answers 400 (invalid_grant) or 401.
 */
fun Throwable.isBadCredentials(): Boolean =
    hasHttpStatus(400) || hasHttpStatus(401) || this == AuthorizationException.TokenRequestErrors.INVALID_GRANT

/**
 * The server refused the request by its own rules and said why in its error body.
 */
fun Throwable.isBusinessError(): Boolean = this is ServerException

/**
 * The server no longer serves this version of the app (426 Upgrade Required): it has to be
 * updated before it can be used.
 */
fun Throwable.isFatalError(): Boolean = hasHttpStatus(426)

/**
 * An error the user need not be told of: a cancelled request or a dialog answer nobody handles.
 */
fun Throwable.isSilentException(): Boolean =
    this is InterceptCancellationException || this is DialogResponseNotHandled
