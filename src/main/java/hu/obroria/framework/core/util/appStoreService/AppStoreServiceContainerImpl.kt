/*
 * Passes the app store calls on to the analytics, crash reporting and performance services. On
 * initialize it also registers itself with the profile service, so the profile id and properties
 * follow the stored profile.
 */
package hu.obroria.framework.core.util.appStoreService

import hu.obroria.framework.core.data.service.ProfileService
import toothpick.InjectConstructor

@InjectConstructor
class AppStoreServiceContainerImpl(
    private val analytics: Analytics,
    private val crashlytics: Crashlytics,
    private val performance: Performance,
    private val profileService: ProfileService<*>
) : AppStoreServiceContainer {

    override fun initialize() {
        performance.setEnabled(true)
        // Kept for the life of the app: the profile id and properties follow the stored profile.
        profileService.setProfileWhenChanged(this)
    }

    override fun log(tag: String?, message: String, t: Throwable?) {
        // A tag "Auth" with message "failed" logs "Auth: failed".
        crashlytics.log(if (tag != null) "$tag: $message" else message)
        t?.let(crashlytics::recordException)
    }

    override fun setProfileId(id: String) {
        // Analytics gets null for an empty id, while crash reporting gets the id unchanged.
        analytics.setUserId(id.ifEmpty { null })
        crashlytics.setUserId(id)
    }

    override fun set(key: String, value: String) {
        analytics.setUserProperty(key, value)
        crashlytics.setCustomKey(key, value)
    }
}
