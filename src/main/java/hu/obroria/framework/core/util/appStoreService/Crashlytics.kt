package hu.obroria.framework.core.util.appStoreService

/**
 * The app store's crash reporting service.
 */
interface Crashlytics {
    /**
     * Adds [message] to the log sent with the next crash report.
     */
    fun log(message: String)

    /**
     * Reports [throwable] as a non-fatal error.
     */
    fun recordException(throwable: Throwable)

    fun setUserId(id: String)

    fun setCustomKey(key: String, value: String)
}
