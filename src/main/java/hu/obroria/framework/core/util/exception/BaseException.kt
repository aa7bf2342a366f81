package hu.obroria.framework.core.util.exception

import androidx.annotation.StringRes

/**
 * An error of the framework or the app, with the string resource that tells the user about it.
 */
open class BaseException(
    message: String? = null,
    @StringRes val messageResId: Int? = null,
    cause: Throwable? = null
) : Exception(message, cause) {

    /**
     * Why an exception happened; each kind of exception lists its reasons in an enum.
     */
    interface Reason
}
