package hu.obroria.framework.core.util

import timber.log.Timber

/**
 * Logs [message] at debug level, tagged with this object's class and prefixed with [code] when
 * one is given.
 */
fun Any.debugLog(message: String, code: Int? = null) {
    Timber.tag(this::class.java.simpleName).d(logText(message, code))
}

internal fun logText(message: String, code: Int?): String =
    if (code != null) "[$code] $message" else message

/**
 * Same as [debugLog].
 */
fun Any.logDebug(message: String, code: Int? = null) = debugLog(message, code)
