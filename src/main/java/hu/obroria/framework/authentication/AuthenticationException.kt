/*
 * Carries an authentication failure reason, exposes it through HasReason for generic reason
 * checks, and takes its user-facing message resource from that reason.
 */
package hu.obroria.framework.authentication

import androidx.annotation.StringRes
import hu.obroria.framework.core.util.exception.BaseException
import hu.obroria.framework.core.util.exception.HasReason

/**
 * The message reads "Authentication: " plus the enum constant's name, because an enum's toString
 * is its name; cause may be null when no underlying error exists.
 */
open class AuthenticationException(
    @JvmField
    val reason: Reason,
    cause: Throwable?
) : BaseException(
    message = "Authentication: $reason",
    messageResId = reason.messageResId,
    cause = cause
), HasReason {
    final override fun getReason(): BaseException.Reason {
        return reason
    }

    /**
     * Each reason is paired with its own localized string resource, which the constructor forwards
     * as messageResId.
     */
    enum class Reason(@StringRes val messageResId: Int) : BaseException.Reason {
        NOT_SUPPORTED_PROFILE(messageResId = R.string.auth_exception_not_supported_profile),
        NO_RIGHT_TO_USE_APP(messageResId = R.string.auth_exception_no_right_to_use_app),
        BAD_CREDENTIALS(messageResId = R.string.auth_exception_bad_credentials),
        MISSING_FIELD(messageResId = R.string.auth_exception_missing_field),
        USER_CANCELED(messageResId = R.string.auth_exception_user_canceled),
        NO_TOKEN(messageResId = R.string.auth_exception_no_token),
        CLIENT_TIME_IS_OUT_SYNC_ERROR(messageResId = R.string.auth_exception_client_time_is_out_sync)
    }
}
