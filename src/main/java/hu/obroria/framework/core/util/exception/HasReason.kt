package hu.obroria.framework.core.util.exception

/**
 * An exception that tells why it happened.
 */
interface HasReason {
    fun getReason(): BaseException.Reason?
}
