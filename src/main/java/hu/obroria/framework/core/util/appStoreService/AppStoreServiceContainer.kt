package hu.obroria.framework.core.util.appStoreService

/**
 * The app store services (analytics, crash reporting, performance) behind one front.
 */
interface AppStoreServiceContainer {
    /**
     * Turns the performance monitoring on and keeps the services told of the active profile.
     */
    fun initialize()

    /**
     * Sends a log entry to the crash reporting; [t], when given, is reported as a non-fatal error.
     */
    fun log(tag: String?, message: String, t: Throwable?)

    /**
     * Ties the collected data to the profile [id]; an empty id clears it.
     */
    fun setProfileId(id: String)

    /**
     * Sets a property sent with the collected data.
     */
    operator fun set(key: String, value: String)
}
