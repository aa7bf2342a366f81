package hu.obroria.framework.core.util.appStoreService

/**
 * The app store's analytics service.
 */
interface Analytics {
    /**
     * Ties the collected data to [id]; null clears it.
     */
    fun setUserId(id: String?)

    fun setUserProperty(name: String, value: String?)
}
