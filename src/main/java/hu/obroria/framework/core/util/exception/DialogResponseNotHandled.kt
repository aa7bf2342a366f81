package hu.obroria.framework.core.util.exception

/**
 * A dialog was answered with a response nobody handles.
 */
object DialogResponseNotHandled : NoStackTraceException("The dialog response is not handled")
