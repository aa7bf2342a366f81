package hu.obroria.framework.core.util.exception

/**
 * An exception that records no stack trace: it stands for an expected outcome, not a fault.
 */
open class NoStackTraceException(message: String? = null) : BaseException(message) {
    override fun fillInStackTrace(): Throwable = this
}
