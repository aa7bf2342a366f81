package hu.obroria.framework.core.util.appStoreService

/**
 * The app store's performance monitoring service.
 */
interface Performance {
    /**
     * Turns the collection of performance data on or off.
     */
    fun setEnabled(enabled: Boolean)
}
