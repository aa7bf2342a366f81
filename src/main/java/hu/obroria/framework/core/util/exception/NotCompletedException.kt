package hu.obroria.framework.core.util.exception

/**
 * An operation ended without completing, such as a failed preferences commit.
 */
class NotCompletedException : NoStackTraceException("The operation did not complete")
